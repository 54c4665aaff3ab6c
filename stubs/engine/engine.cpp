// Stand-in for the native game engine library (SoldanorEngineJava_lib): a small implementation
// written from the Java callers in this tree
// (SoldanorCppAiWrapper, GameLog, SoldanorRules, AbstractAiPlayer, the move classes and the model
// parsers). It deals from the seed, runs the phases of a four-player partnership game, checks
// moves, finds melds, takes tricks, scores, ends the game, saves/restores, undoes and replays,
// and answers the computer player's queries with simple rule-based play.
// Plain C++17, the standard library and jni.h only.
//
// ---------------------------------------------------------------------------------------------
// Text formats (all produced and read here; the Java parsers named are the ones in the tree)
// ---------------------------------------------------------------------------------------------
// Card       two chars: rank code "23456789TJQKALMNOPRU" (internal rank 0..19, see bridge.cards.Rank)
//            then suit C D H S. Copies of one face are distinct cards: face = rank/2 (single deck,
//            48 cards, ranks 0..11, faces 9 J Q K 10 A) or rank/4 + 1 (double deck, 80 cards).
// CardList   tokens joined by single spaces; CardGrid: four CardLists joined by '/'.
// HandSnap   "grid;melds;kitty" (HandSnapshot); empty trailing parts are omitted.
// Trick      "trump:leader:cards[:winner]" (Trick); winner (a seat) only for finished tricks.
// Contract   "declarer,bid,trump,shoot,result,meld,made" (BidChoiceAction); result "", s, fnm.
// HandRecord "contract#trickPts#scores#dealt#afterKitty#afterPassing#claimer#tricks" (BidRecord).
// Hand       "cards;code n:code n;points" (soldanor.Hand), four of them joined by '$'.
// DealEntry  "from to count" (space separated; the key is from). Four entries joined by ','.
// DealRecord (pass state, field 20) "order;passed;received;before;after;entries": order = seats
//            that have passed in this round; passed/received = cards passed/received per seat in
//            this round; before/after = the four hands before/after this round.
// PassInfo   (field 21, MatchSettings) "round:f:received:passed:::entries": round 1 = partner to
//            declarer, 2 = declarer back to partner; received = cards the human seat received in
//            this round (empty when it received none); passed = the cards passed in this round.
// VoteRecord "tricksClaimed:claimer::v0v1v2v3" (0 accept, 1 reject, 2 not voted).
//            A seat whose claim was rejected plays the hand on; the state record's field 2 names it.
// Score sheet (ggssi) "rec%rec...@NS EW@winners": hand records, game totals, winning team
//            indexes (empty until the game is over). Never empty.
// cg config  "rules32|-1|seed|-1|players|options": players = the four level codes joined by ' '
//            (a code h or H marks the human seat); options joined by '%', "h<seat>" also sets the
//            human seat (default 2). The human seat only decides field 13 (cards the human sees).
// gmm        the four Move.toString() of one step (seat order) joined by ';'. Every gmm appends
//            exactly one state: an illegal or missing move appends an unchanged copy, an undo
//            (um:) appends a copy of the state it returns to.
// gts / lg   "SLD1\n<cg config>\n<step>\n<step>..." : the config and every gmm payload; lg
//            replays them, so the history and its indexes come back unchanged.
// AI queries "prefix|seat|<ggps record>" (MoveBuilder.encodeState). "prefix|<record>" (the acting
//            seat) and "prefix|seat|<gts save>" (its last state) are also accepted.
// cp         "1".."6" or "c:a:b:c" (decimal comma accepted); the level shifts bidding
//            aggressiveness, level 1 plays its first legal card.
// Extra      x("ns|") = number of states in the history.
// ---------------------------------------------------------------------------------------------
// Rules as played here (where a rule code leaves room, the choice made is noted)
// - Deal from the seed: the first dealer and every deal come from it (deal n of a game is always
//   the same). Bidding starts left of the dealer, one entry per seat in turn (a passed seat gets
//   -1 again); a pass is final; the last seat cannot pass out the deal (it must bid the minimum).
//   Steps of 10, or 50 from 600 on with the "5" increment. The declarer takes the kitty, buries
//   as many cards (they count for the declarer's tricks), names trump; then the partner passes N
//   cards to the declarer and the declarer passes N back. The declarer leads the first trick.
// - Trick points: A 11 10 10 K 4 Q 3 J 2 (111004), A/10 10 K/Q 5 (101005), A/10/K 10 (101010);
//   last trick 10 (single) or 20 (double): 250 or 500 in all.
// - Meld (trump t): run 150 (x2 1500, x3 3000, x4 4500), royal marriage 40, marriage 20, dix 10
//   (single deck), aces/kings/queens/jacks around 100/80/60/40 (x10 double, x15 triple, x20
//   quadruple), pinochle QS+JD 40 (300, 450, 600), extra trump K or Q with a run 20 or 40 (rule
//   codes 2/4). Team meld under the minimum (20) counts 0.
// - Minimum trick points 1/2/10/20 = 10/20/100/200 points; a team below it loses its meld and, with
//   "0", scores 0 (with "tpo" its trick points only). Declarer's team made: meld + tricks >= bid,
//   else it loses the bid. Marriage rule: no K+Q of trump after passing ends the hand (fnm):
//   declarer's team -bid, the others 0. Surrender (asked always / never / when the declarer still
//   needs more than half the trick points): declarer -bid, the others 0, their meld, or meld +
//   125/250/500. Shoot the moon (25/50/150/250/500 = ten times as many points): the declarer's
//   team must take every trick and scores the value on top, or loses bid + value.
// - Finish early (field 10 "fe"): once made/set cannot change, the rest is played out at once.
// - Game end: by hands (higher total wins, a tie gives both) or by points: btw = the declaring
//   team wins once over, hsw = the higher total once one team is over, mbw = only the declaring
//   team can win.
// ---------------------------------------------------------------------------------------------
#include <jni.h>

#include <algorithm>
#include <climits>
#include <cstdint>
#include <cstdlib>
#include <cstring>
#include <memory>
#include <mutex>
#include <set>
#include <string>
#include <vector>

namespace {

typedef std::vector<int> Cards;
const char RANKS[] = "23456789TJQKALMNOPRU";
const char SUITS[] = "CDHS";

// ---------- small string helpers ----------
std::vector<std::string> split(const std::string& s, char d) {
    std::vector<std::string> r;
    size_t a = 0;
    for (;;) {
        size_t b = s.find(d, a);
        if (b == std::string::npos) { r.push_back(s.substr(a)); return r; }
        r.push_back(s.substr(a, b - a));
        a = b + 1;
    }
}
bool isInt(const std::string& s) {
    if (s.empty()) return false;
    char* e = nullptr;
    strtoll(s.c_str(), &e, 10);
    return *e == 0;
}
long long toLL(const std::string& s, long long def) { return isInt(s) ? strtoll(s.c_str(), nullptr, 10) : def; }
int toInt(const std::string& s, int def) { return (int)toLL(s, def); }
std::string ints(int a, int b) { return std::to_string(a) + " " + std::to_string(b); }
std::string headOf(const std::string& s, char d) { size_t p = s.find(d); return p == std::string::npos ? s : s.substr(0, p); }
std::string tailOf(const std::string& s, char d) { size_t p = s.find(d); return p == std::string::npos ? "" : s.substr(p + 1); }

// ---------- cards ----------
int suitOf(int c) { return c / 20; }
int parseCard(const std::string& t) {
    if (t.size() != 2) return -1;
    const char* r = strchr(RANKS, t[0]);
    const char* s = strchr(SUITS, t[1]);
    if (!r || !s || !t[0] || !t[1]) return -1;
    return int(s - SUITS) * 20 + int(r - RANKS);
}
std::string cardStr(int c) { return std::string{RANKS[c % 20], SUITS[c / 20]}; }
Cards parseCards(const std::string& s, bool* ok = nullptr) {
    Cards v;
    std::string tok;
    for (size_t i = 0; i <= s.size(); i++) {
        char ch = i < s.size() ? s[i] : ' ';
        if (ch == ' ' || ch == ',' || ch == '[' || ch == ']') {
            if (!tok.empty()) {
                int c = parseCard(tok);
                if (c < 0 && ok) *ok = false;
                if (c >= 0) v.push_back(c);
                tok.clear();
            }
        } else {
            tok += ch;
        }
    }
    return v;
}
std::string cardsStr(const Cards& v) {
    std::string r;
    for (int c : v) { if (!r.empty()) r += ' '; r += cardStr(c); }
    return r;
}
std::string gridStr(const Cards* h) { return cardsStr(h[0]) + "/" + cardsStr(h[1]) + "/" + cardsStr(h[2]) + "/" + cardsStr(h[3]); }
std::string snapStr(const Cards* h, const Cards& kitty) { return gridStr(h) + (kitty.empty() ? "" : ";;" + cardsStr(kitty)); }
bool has(const Cards& v, int c) { return std::find(v.begin(), v.end(), c) != v.end(); }
void removeCard(Cards& v, int c) { auto it = std::find(v.begin(), v.end(), c); if (it != v.end()) v.erase(it); }
// True when every card of w is in h and w has no repeats.
bool subsetOf(const Cards& w, const Cards& h) {
    std::set<int> seen;
    for (int c : w) if (!has(h, c) || !seen.insert(c).second) return false;
    return true;
}

struct Rng {  // splitmix64: the same seed gives the same numbers on every platform
    uint64_t s;
    uint64_t next() {
        uint64_t z = (s += 0x9E3779B97F4A7C15ULL);
        z = (z ^ (z >> 30)) * 0xBF58476D1CE4E5B9ULL;
        z = (z ^ (z >> 27)) * 0x94D049BB133111EBULL;
        return z ^ (z >> 31);
    }
    int below(int n) { return (int)(next() % (uint64_t)n); }
};

// ---------- rules (the 32 ':' fields of SoldanorRules) ----------
const char* DEFAULT_SINGLE[32] = {"2", "s", "t", "np", "1500", "4", "10", "3,3,3,3", "4", "0", "pe", "f",
    "f", "", "s", "as", "mbe", "111004", "25", "1", "n", "awl", "m", "0", "0", "0", "20", "n", "btw", "0",
    "d", "0"};
const char* DEFAULT_DOUBLE[32] = {"2", "d", "t", "np", "3000", "4", "10", "3,3,3,3", "4", "0", "pe", "f",
    "f", "", "d", "as", "mbe", "101010", "50", "5", "n", "awl", "m", "4", "0", "0", "0", "n", "btw", "0",
    "d", "0"};

struct Rules {
    std::vector<std::string> f;
    bool dbl = false, leadTrump = false, beatEvery = true, five = false, needMarriage = false;
    bool tpo = false, meldBid = false, byHands = false, aiClaim = true, aiClaimFirst = false;
    bool aiAccept = false, finishEarly = false;
    int kitty = 0, passN = 0, minBid = 250, scoreSet = 0, surrender = 2, surBonus = 1;
    int minTricks = 0, minMeld = 0, win = 0, extraKQ = 0, moon = 0, target = 1500, hands = 10;

    Rules() { parse(join(DEFAULT_SINGLE)); }
    static std::string join(const char* const* v) {
        std::string r;
        for (int i = 0; i < 32; i++) r += (i ? ":" : "") + std::string(v[i]);
        return r;
    }
    std::string str() const {
        std::string r;
        for (int i = 0; i < 32; i++) r += (i ? ":" : "") + f[i];
        return r;
    }
    int face(int c) const { return dbl ? c % 20 / 4 + 1 : c % 20 / 2; }  // 0=9 1=J 2=Q 3=K 4=10 5=A
    int ranks() const { return dbl ? 20 : 12; }
    Cards inDeck(const Cards& v) const {  // drops tokens that are no card of this deck
        Cards r;
        for (int c : v) if (c % 20 < ranks()) r.push_back(c);
        return r;
    }
    int handSize() const { return (4 * ranks() - kitty) / 4; }
    int lastBonus() const { return dbl ? 20 : 10; }
    int totalTricks() const { return dbl ? 500 : 250; }
    int pts(int c) const {
        static const int T[3][6] = {{0, 2, 3, 4, 10, 11}, {0, 0, 5, 5, 10, 10}, {0, 0, 0, 10, 10, 10}};
        return T[scoreSet][face(c)];
    }
    int ptsOf(const Cards& v) const { int p = 0; for (int c : v) p += pts(c); return p; }
    // Reads a rules string; false (rules unchanged) when it is not 32 valid fields.
    bool parse(const std::string& s) {
        std::vector<std::string> v = split(s, ':');
        if (v.size() < 32) return false;
        v.resize(32);
        auto in = [&](int i, std::initializer_list<const char*> l) {
            int k = 0;
            for (const char* x : l) { if (v[i] == x) return k; k++; }
            return -1;
        };
        int c[32];
        c[1] = in(1, {"s", "d", "c1", "c2", "c3"});
        c[3] = in(3, {"nh", "np"});
        c[10] = in(10, {"fe", "pe"});
        c[14] = in(14, {"s", "d"});
        c[15] = in(15, {"as", "ts"});
        c[16] = in(16, {"mbe", "mbto"});
        c[17] = in(17, {"111004", "101005", "101010"});
        c[18] = in(18, {"10", "15", "19", "20", "25", "30", "35", "40", "45", "50"});
        c[19] = in(19, {"1", "5"});
        c[20] = in(20, {"n", "y"});
        c[21] = in(21, {"aa", "na", "awl"});
        c[22] = in(22, {"0", "m", "mp125", "mp25", "mp50"});
        c[23] = in(23, {"0", "1", "2", "3", "4"});
        c[24] = in(24, {"0", "1", "2", "10", "20"});
        c[25] = in(25, {"0", "tpo"});
        c[26] = in(26, {"0", "20"});
        c[27] = in(27, {"n", "y"});
        c[28] = in(28, {"btw", "hsw", "mbw"});
        c[29] = in(29, {"0", "2", "4"});
        c[30] = in(30, {"d", "25", "50", "150", "250", "500"});
        c[31] = in(31, {"0", "4"});
        for (int i : {1, 3, 10, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31})
            if (c[i] < 0) return false;
        for (int i : {0, 4, 5, 6, 9}) if (!isInt(v[i])) return false;
        f = v;
        static const int bids[] = {100, 150, 190, 200, 250, 300, 350, 400, 450, 500};
        static const int tricksMin[] = {0, 10, 20, 100, 200};
        static const int moons[] = {0, 250, 500, 1500, 2500, 5000};
        aiClaim = v[2] == "t";
        byHands = c[3] == 0;
        target = toInt(v[4], 1500);
        hands = std::max(1, toInt(v[6], 10));
        finishEarly = c[10] == 0;
        aiClaimFirst = v[11] == "t";
        aiAccept = v[12] == "t";
        dbl = c[14] == 1;
        leadTrump = c[15] == 1;
        beatEvery = c[16] == 0;
        scoreSet = c[17];
        minBid = bids[c[18]];
        five = c[19] == 1;
        needMarriage = c[20] == 1;
        surrender = c[21];
        surBonus = c[22];
        passN = c[23];
        minTricks = tricksMin[c[24]];
        tpo = c[25] == 1;
        minMeld = c[26] ? 20 : 0;
        meldBid = c[27] == 1;
        win = c[28];
        extraKQ = c[29] * 20;
        moon = moons[c[30]];
        kitty = c[31] ? 4 : 0;
        return true;
    }
    // Fields that change how the game is played (not the type name, levels or AI flags).
    bool sameGame(const Rules& o) const {
        for (int i : {3, 4, 6, 10}) if (f[i] != o.f[i]) return false;
        for (int i = 14; i < 32; i++) if (f[i] != o.f[i]) return false;
        return true;
    }
};

// ---------- meld ----------
struct MeldRes { int pts = 0; std::string str; Cards cards; };

MeldRes meldOf(const Rules& R, const Cards& h, int t) {
    Cards by[4][6];
    for (int c : h) by[suitOf(c)][R.face(c)].push_back(c);
    int cnt[4][6], use[4][6] = {};
    for (int s = 0; s < 4; s++) for (int f = 0; f < 6; f++) cnt[s][f] = (int)by[s][f].size();
    MeldRes m;
    auto add = [&](const char* code, int n, int p) {
        if (n <= 0) return;
        m.str += (m.str.empty() ? "" : ":") + std::string(code) + " " + std::to_string(n);
        m.pts += p;
    };
    static const int mult[5] = {0, 1, 10, 15, 20}, runP[5] = {0, 150, 1500, 3000, 4500};
    static const int pinP[5] = {0, 40, 300, 450, 600};
    if (t >= 0) {
        int runs = std::min({cnt[t][5], cnt[t][4], cnt[t][3], cnt[t][2], cnt[t][1]});
        add("r", runs, runP[runs]);
        int xk = cnt[t][3] - runs, xq = cnt[t][2] - runs, rm = std::min(xk, xq);
        add("rm", rm, 40 * rm);
        int ek = 0, eq = 0;
        if (runs > 0 && R.extraKQ > 0) { ek = xk - rm; eq = xq - rm; }
        add("epqwr", ek + eq, (ek + eq) * R.extraKQ);
        for (int f = 1; f < 6; f++) use[t][f] = runs;
        use[t][3] += rm + ek;
        use[t][2] += rm + eq;
        if (!R.dbl) { add("d", cnt[t][0], 10 * cnt[t][0]); use[t][0] = cnt[t][0]; }
    }
    int mar = 0;
    for (int s = 0; s < 4; s++) {
        if (s == t) continue;
        int k = std::min(cnt[s][3], cnt[s][2]);
        mar += k;
        use[s][3] = std::max(use[s][3], k);
        use[s][2] = std::max(use[s][2], k);
    }
    add("m", mar, 20 * mar);
    const int faces[4] = {5, 3, 2, 1}, base[4] = {100, 80, 60, 40};
    const char* codes[4] = {"a", "k", "q", "j"};
    for (int i = 0; i < 4; i++) {
        int f = faces[i], n = std::min({cnt[0][f], cnt[1][f], cnt[2][f], cnt[3][f]});
        add(codes[i], n, base[i] * mult[n]);
        for (int s = 0; s < 4; s++) use[s][f] = std::max(use[s][f], n);
    }
    int pin = std::min(cnt[3][2], cnt[1][1]);  // queen of spades with jack of diamonds
    add("p", pin, pinP[pin]);
    use[3][2] = std::max(use[3][2], pin);
    use[1][1] = std::max(use[1][1], pin);
    for (int s = 0; s < 4; s++)
        for (int f = 0; f < 6; f++)
            for (int i = 0; i < use[s][f] && i < cnt[s][f]; i++) m.cards.push_back(by[s][f][i]);
    std::sort(m.cards.begin(), m.cards.end());
    return m;
}
bool hasMarriage(const Rules& R, const Cards& h, int t) {
    bool k = false, q = false;
    for (int c : h) if (suitOf(c) == t) { k |= R.face(c) == 3; q |= R.face(c) == 2; }
    return k && q;
}

// ---------- game state ----------
enum Phase {
    INIT, START_GAME, START_HAND, DEAL_START, DEAL_DEAL, DEAL_END, BID_START, BID_BID, BID_DONE, BID_END,
    KIT_START, KIT_SPORT, KIT_TAKE, KIT_EXCH, KIT_DISC, KIT_END, BC_START, BC_BC, BC_END,
    PASS_START, PASS_PASS, PASS_ANIM, PASS_RECV, PASS_END, MELD_START, MELD_MELD, MELD_END,
    SUR_START, SUR_SUR, SUR_END, SHOOT_START, SHOOT_SHOOT, SHOOT_END,
    PLAY_INIT, PLAY_START, PLAY_PLAY, PLAY_END_TRICK, PLAY_CLAIM, PLAY_CLAIM_OK, PLAY_CLAIM_NO, PLAY_END,
    SCORE_START, SCORE_END, EH_START, EH_AD, EH_END, END_GAME, NPHASES
};
const char* PHN[NPHASES] = {"initialize", "startGame", "startHand", "deal-start", "deal-deal", "deal-end",
    "bid-start", "bid-bid", "bid-bidDone", "bid-end", "kitty-start", "kitty-sport", "kitty-take",
    "kitty-exchange", "kitty-discard", "kitty-end", "bidChoice-start", "bidChoice-bidChoice",
    "bidChoice-end", "pass-start", "pass-pass", "pass-animate", "pass-received", "pass-end",
    "meld-start", "meld-meld", "meld-end", "surrender-start", "surrender-surrender", "surrender-end",
    "shoot-start", "shoot-shoot", "shoot-end", "play-initialize", "play-startTrick", "play-playTrick",
    "play-endTrick", "play-claimChoice", "play-claimAccepted", "play-claimRejected", "play-endPlay",
    "score-start", "score-end", "endHand-start", "endHand-ad", "endHand-end", "endGame"};

struct Trick { int leader = 0; Cards cards; int winner = -1; };
typedef std::shared_ptr<const std::vector<std::string>> Sheet;

struct St {
    int phase = INIT, parent = -1;
    int handNo = 0, dealNo = 0, dealer = 0;
    Cards hand[4], kitty, discards, dealt[4], dealtKitty, play[4];
    std::string afterKitty, afterPass, afterPass1;  // afterPass1: the hands after the first pass
    Cards bids;
    bool out[4] = {false, false, false, false};
    int high = -1, highBidder = -1;
    int bidder = -1, bid = 0, trump = -1, shoot = -1, result = 0;  // result 1 surrender, 2 fnm
    int passRound = 0;
    bool passDone = false;
    Cards passCards, partnerPass, bidderPass, before[4];
    bool meldDone = false;
    int meld[4] = {0, 0, 0, 0}, cmeld[2] = {0, 0};
    std::string meldStr[4];
    Cards meldCards[4];
    std::vector<Trick> tricks;
    int pts[2] = {0, 0}, won[2] = {0, 0};
    int cur = -1, claimer = -1, claimN = 0, votes[4] = {2, 2, 2, 2};
    int refused = -1;  // the seat whose claim was rejected in this hand: it plays on
    bool scored = false, made = false;
    int handScore[2] = {0, 0};
    std::string record;
    int total[2] = {0, 0};
    Sheet sheet = std::make_shared<std::vector<std::string>>();
    std::vector<int> winners;
    bool over = false;
};

// Clears everything that belongs to one hand.
void resetHand(St& s) {
    St n;
    n.phase = s.phase; n.parent = s.parent; n.handNo = s.handNo; n.dealNo = s.dealNo; n.dealer = s.dealer;
    n.total[0] = s.total[0]; n.total[1] = s.total[1]; n.sheet = s.sheet; n.winners = s.winners; n.over = s.over;
    s = n;
}

int winnerIdx(const Rules& R, const Cards& t, int trump) {
    int w = 0;
    for (int i = 1; i < (int)t.size(); i++) {
        int c = t[i], b = t[w];
        if (suitOf(c) == suitOf(b)) { if (R.face(c) > R.face(b)) w = i; }
        else if (suitOf(c) == trump) w = i;
    }
    return w;
}

// Legal cards of the seat to play: follow suit, beat the winning card (every suit, or only
// when trump is led), trump when void (overtrump under "must beat every suit"), trump on the
// first lead when that rule is on.
Cards legal(const Rules& R, const St& s, int seat) {
    const Cards& h = s.hand[seat];
    if (s.tricks.empty()) return h;
    const Trick& t = s.tricks.back();
    if (t.cards.empty() || t.cards.size() >= 4) {
        if (R.leadTrump && s.tricks.size() == 1) {
            Cards tr;
            for (int c : h) if (suitOf(c) == s.trump) tr.push_back(c);
            if (!tr.empty()) return tr;
        }
        return h;
    }
    int led = suitOf(t.cards[0]), wc = t.cards[winnerIdx(R, t.cards, s.trump)];
    bool trumped = suitOf(wc) == s.trump && led != s.trump;
    Cards follow, higher, trumps, over;
    for (int c : h) {
        if (suitOf(c) == led) {
            follow.push_back(c);
            if (!trumped && R.face(c) > R.face(wc)) higher.push_back(c);
        }
        if (suitOf(c) == s.trump) {
            trumps.push_back(c);
            if (!trumped || R.face(c) > R.face(wc)) over.push_back(c);
        }
    }
    if (!follow.empty()) return (R.beatEvery || led == s.trump) && !higher.empty() ? higher : follow;
    if (!trumps.empty()) return R.beatEvery && !over.empty() ? over : trumps;
    return h;
}

int minBid(const Rules& R, const St& s) {
    if (s.high < 0) return R.minBid;
    return R.five && s.high >= 600 ? (s.high / 50 + 1) * 50 : s.high + 10;
}
bool passAllowed(const St& s) {
    int n = 0;
    for (bool o : s.out) n += o;
    return !(s.highBidder < 0 && n == 3);  // the last seat may not pass out the deal
}
bool validBid(const Rules& R, const St& s, int a) {
    if (a < 0) return passAllowed(s);
    return a >= minBid(R, s) && a % 10 == 0 && !(R.five && a > 600 && a % 50) && a <= 100000;
}
int passer(const St& s) { return s.passRound == 1 ? (s.bidder + 2) % 4 : s.bidder; }
int receiver(const St& s) { return s.passRound == 1 ? s.bidder : (s.bidder + 2) % 4; }

// Cards the seat cannot see: everything but its hand, the played cards and its own discards.
Cards unseen(const Rules& R, const St& s, int seat) {
    std::set<int> known(s.hand[seat].begin(), s.hand[seat].end());
    for (const Trick& t : s.tricks) known.insert(t.cards.begin(), t.cards.end());
    if (seat == s.bidder) known.insert(s.discards.begin(), s.discards.end());
    Cards u;
    for (int su = 0; su < 4; su++)
        for (int r = 0; r < R.ranks(); r++) if (!known.count(su * 20 + r)) u.push_back(su * 20 + r);
    return u;
}
// True when every card of h wins when led against the cards of others (no higher card of its
// suit, and no trump at all outside for a plain suit).
bool allSure(const Rules& R, const Cards& h, const Cards& others, int trump) {
    for (int c : h)
        for (int u : others) {
            if (suitOf(u) == suitOf(c) && R.face(u) > R.face(c)) return false;
            if (suitOf(c) != trump && suitOf(u) == trump) return false;
        }
    return true;
}

// ---------- computer player ----------
int trickEst(const Rules& R, const Cards& h, int t) {
    int v = 0;
    for (int c : h) {
        int f = R.face(c);
        if (suitOf(c) == t) v += R.dbl ? 10 : 12;
        v += f == 5 ? (R.dbl ? 14 : 18) : f == 4 ? (R.dbl ? 5 : 6) : f == 3 ? 2 : 0;
    }
    return v;
}
int trumpValue(const Rules& R, const Cards& h, int t) {
    return meldOf(R, h, t).pts + trickEst(R, h, t) + (R.needMarriage && hasMarriage(R, h, t) ? 1000 : 0);
}
int bestTrump(const Rules& R, const Cards& h) {
    int best = 0, bv = INT_MIN;
    for (int t = 0; t < 4; t++) { int v = trumpValue(R, h, t); if (v > bv) { bv = v; best = t; } }
    return best;
}
// Cards sorted so the ones worth least to the holder come first.
Cards byKeep(const Rules& R, const Cards& h, int t) {
    Cards mc = meldOf(R, h, t).cards, v = h;
    auto keep = [&](int c) {
        int f = R.face(c);
        return (suitOf(c) == t ? 300 : 0) + (has(mc, c) ? 200 : 0) + f * 10 + (f == 5 ? 100 : 0) + c % 20;
    };
    std::stable_sort(v.begin(), v.end(), [&](int a, int b) { return keep(a) < keep(b); });
    return v;
}

struct Ai {
    const Rules& R;
    const St& s;
    int seat, level, aggr;

    std::string bid() const {
        if (s.phase != BID_BID || s.cur != seat) return "-1";
        int mn = minBid(R, s);
        if (!passAllowed(s)) return std::to_string(mn);
        const Cards& h = s.hand[seat];
        int t = bestTrump(R, h), meld = meldOf(R, h, t).pts;
        int maxBid = meld + trickEst(R, h, t) + (R.dbl ? 250 : 80) + aggr;
        if (s.highBidder >= 0 && s.highBidder % 2 == seat % 2) maxBid -= R.dbl ? 100 : 50;
        if (mn > maxBid) return "-1";
        int b = mn;
        bool first = true;
        for (size_t k = 0; k < s.bids.size(); k++)
            if ((s.dealer + 1 + (int)k) % 4 == seat) first = false;
        if (R.meldBid && first && meld >= (R.dbl ? 150 : 60)) {  // meld bidding: jump to show meld
            int j = std::min(maxBid, mn + meld / 2 / 10 * 10);
            if (validBid(R, s, j)) b = j;
        }
        return std::to_string(b);
    }
    std::string trump() const { return std::string(1, SUITS[bestTrump(R, s.hand[seat])]); }
    std::string kitty() const {
        if (s.phase != KIT_EXCH || seat != s.bidder) return "";
        const Cards& h = s.hand[seat];
        Cards v = byKeep(R, h, bestTrump(R, h));
        v.resize(std::min((int)v.size(), R.kitty));
        return cardsStr(v);
    }
    std::string pass() const {
        if (s.phase != PASS_PASS || seat != passer(s) || s.passDone) return "";
        const Cards& h = s.hand[seat];
        Cards v;
        if (s.passRound == 1) {  // partner gives the declarer trumps and aces
            v = h;
            auto give = [&](int c) {
                int f = R.face(c);
                return (suitOf(c) == s.trump ? 300 + f * 10 : 0) + (f == 5 ? 200 : f == 4 ? 50 : 0) + c % 20;
            };
            std::stable_sort(v.begin(), v.end(), [&](int a, int b) { return give(a) > give(b); });
        } else {
            v = byKeep(R, h, s.trump);
        }
        v.resize(std::min((int)v.size(), R.passN));
        return cardsStr(v);
    }
    std::string surrender() const {
        int bt = s.bidder % 2;
        int need = s.bid - s.cmeld[bt];
        int est = trickEst(R, s.hand[seat], s.trump) + (R.dbl ? 150 : 60);
        return need > est + 30 ? "y" : "n";
    }
    std::string shootMoon() const {
        return allSure(R, s.hand[seat], unseen(R, s, seat), s.trump) ? "y" : "n";
    }
    std::string claimVote() const {
        if (R.aiAccept) return "accept";
        int cl = s.claimer;
        if (cl < 0) return "reject";
        Cards others;
        for (int o = 0; o < 4; o++) if (o != cl) others.insert(others.end(), s.hand[o].begin(), s.hand[o].end());
        return allSure(R, s.hand[cl], others, s.trump) ? "accept" : "reject";
    }
    std::string playCard() const {
        if (s.phase != PLAY_PLAY || s.cur != seat || s.tricks.empty()) return "";
        Cards L = legal(R, s, seat);
        if (L.empty()) return "";
        const Trick& t = s.tricks.back();
        int pos = (int)t.cards.size(), tr = s.trump;
        Cards uns = unseen(R, s, seat);
        if (pos == 0 && R.aiClaim && s.refused != seat && (s.tricks.size() > 1 || R.aiClaimFirst) && s.hand[seat].size() > 1 &&
            allSure(R, s.hand[seat], uns, tr))
            return "claim";
        if (L.size() == 1 || level <= 1) return cardStr(L[0]);
        auto isTop = [&](int c) {
            for (int u : uns) if (suitOf(u) == suitOf(c) && R.face(u) > R.face(c)) return false;
            return true;
        };
        auto pick = [&](const Cards& v, auto score) {  // the card with the highest score
            int best = v[0];
            for (int c : v) if (score(c) > score(best)) best = c;
            return cardStr(best);
        };
        auto cheap = [&](int c) { return -((suitOf(c) == tr ? 1000 : 0) + R.pts(c) * 10 + R.face(c)); };
        if (pos == 0) {
            Cards tops, trumpTops;
            for (int c : L) {
                if (!isTop(c)) continue;
                (suitOf(c) == tr ? trumpTops : tops).push_back(c);
            }
            if (!tops.empty()) return pick(tops, [&](int c) { return R.face(c) * 10 + R.pts(c); });
            if (!trumpTops.empty() && seat % 2 == s.bidder % 2) return pick(trumpTops, [&](int c) { return R.face(c); });
            return pick(L, cheap);
        }
        int w = winnerIdx(R, t.cards, tr), wc = t.cards[w];
        bool partner = (t.leader + w) % 4 % 2 == seat % 2;
        if (partner) {
            if (pos == 3 || isTop(wc))
                return pick(L, [&](int c) { return R.pts(c) * 10 - (suitOf(c) == tr ? 500 : 0) - R.face(c); });
            return pick(L, cheap);
        }
        Cards winners;
        for (int c : L) {
            Cards n = t.cards;
            n.push_back(c);
            if (winnerIdx(R, n, tr) == pos) winners.push_back(c);
        }
        if (!winners.empty()) {
            if (pos == 3) return pick(winners, [&](int c) { return -((suitOf(c) == tr ? 100 : 0) + R.face(c) * 10) + R.pts(c); });
            return pick(winners, [&](int c) { return (isTop(c) ? 100 : 0) + R.face(c); });
        }
        return pick(L, cheap);
    }
};

// ---------- one game: history of states ----------
struct Move { std::string kind, rest; int seat = -1; };

struct Game {
    Rules R;
    std::string cfg;
    uint64_t seed = 0;
    int human = 2;
    std::vector<St> hist;
    std::vector<std::string> steps;

    void start(const std::string& config) {
        cfg = config;
        std::vector<std::string> p = split(config, '|');
        if (!R.parse(p[0])) R = Rules();
        seed = (uint64_t)toLL(p.size() > 2 ? p[2] : "0", 0);
        human = 2;
        if (p.size() > 4) {
            std::vector<std::string> pl = split(p[4], ' ');
            for (size_t i = 0; i < pl.size() && i < 4; i++) if (pl[i] == "h" || pl[i] == "H") human = (int)i;
        }
        if (p.size() > 5)
            for (const std::string& o : split(p[5], '%'))
                if (o.size() == 2 && o[0] == 'h' && o[1] >= '0' && o[1] <= '3') human = o[1] - '0';
        hist.clear();
        steps.clear();
        St s;
        Rng g{seed};
        s.dealer = g.below(4);
        hist.push_back(s);
    }

    void deal(St& s) {
        Cards d;
        for (int su = 0; su < 4; su++) for (int r = 0; r < R.ranks(); r++) d.push_back(su * 20 + r);
        Rng g{seed ^ (0xD1B54A32D192ED03ULL * (uint64_t)s.dealNo)};
        for (int i = (int)d.size() - 1; i > 0; --i) std::swap(d[i], d[g.below(i + 1)]);
        int n = 4 * R.handSize();
        for (int i = 0; i < (int)d.size(); i++) (i < n ? s.hand[(s.dealer + 1 + i) % 4] : s.kitty).push_back(d[i]);
        for (auto& h : s.hand) std::sort(h.begin(), h.end());
        for (int i = 0; i < 4; i++) s.dealt[i] = s.hand[i];
        s.dealtKitty = s.kitty;
    }

    void bidAdvance(St& s) {
        for (;;) {
            int active = 0;
            for (bool o : s.out) active += !o;
            if (s.highBidder >= 0 && active == 1) {
                s.bidder = s.highBidder;
                s.bid = s.high;
                s.phase = BID_DONE;
                s.cur = -1;
                return;
            }
            int next = (s.dealer + 1 + (int)s.bids.size()) % 4;
            if (s.out[next]) { s.bids.push_back(-1); continue; }  // a passed seat stays passed
            s.cur = next;
            return;
        }
    }

    void startPassRound(St& s, int round) {
        s.passRound = round;
        s.passDone = false;
        s.passCards.clear();
        for (int i = 0; i < 4; i++) s.before[i] = s.hand[i];
        s.phase = PASS_PASS;
        s.cur = passer(s);
    }

    void afterPass(St& s) {
        s.cur = -1;
        if (R.passN) s.afterPass = snapStr(s.hand, s.discards);
        if (R.needMarriage && !hasMarriage(R, s.hand[s.bidder], s.trump)) { s.result = 2; score(s); return; }
        for (int i = 0; i < 4; i++) {
            MeldRes m = meldOf(R, s.hand[i], s.trump);
            s.meld[i] = m.pts;
            s.meldStr[i] = m.str;
            s.meldCards[i] = m.cards;
        }
        for (int t = 0; t < 2; t++) {
            int m = s.meld[t] + s.meld[t + 2];
            s.cmeld[t] = m < R.minMeld ? 0 : m;
        }
        s.meldDone = true;
        s.phase = MELD_START;
    }

    bool askSurrender(const St& s) const {
        if (R.surrender == 1) return false;
        if (R.surrender == 0) return true;
        return s.bid - s.cmeld[s.bidder % 2] > R.totalTricks() / 2;
    }

    void finishTrick(St& s) {
        Trick& t = s.tricks.back();
        t.winner = (t.leader + winnerIdx(R, t.cards, s.trump)) % 4;
        s.pts[t.winner % 2] += R.ptsOf(t.cards);
        s.won[t.winner % 2]++;
        if (s.hand[0].empty()) s.pts[t.winner % 2] += R.lastBonus();
        s.phase = PLAY_END_TRICK;
        s.cur = -1;
    }

    void playCard(St& s, int c) {
        removeCard(s.hand[s.cur], c);
        s.tricks.back().cards.push_back(c);
        if (s.tricks.back().cards.size() == 4) finishTrick(s);
        else s.cur = (s.cur + 1) % 4;
    }

    static std::string contractStr(const St& s) {
        return std::to_string(s.bidder) + "," + std::to_string(s.bid) + "," +
               (s.trump >= 0 ? std::string(1, SUITS[s.trump]) : "") + "," +
               (s.shoot < 0 ? "" : s.shoot ? "y" : "n") + "," +
               (s.result == 1 ? "s" : s.result == 2 ? "fnm" : "") + "," +
               (s.meldDone || s.scored ? ints(s.cmeld[0], s.cmeld[1]) : "") + "," +
               (s.scored ? (s.made ? "y" : "n") : "");
    }
    std::string tricksStr(const St& s, bool finishedOnly) const {
        std::string r;
        for (const Trick& t : s.tricks) {
            if (finishedOnly && t.cards.size() < 4) continue;
            if (!r.empty()) r += ",";
            r += (s.trump >= 0 ? std::string(1, SUITS[s.trump]) : "") + ":" + std::to_string(t.leader) + ":" +
                 cardsStr(t.cards) + (t.cards.size() == 4 ? ":" + std::to_string(t.winner) : "");
        }
        return r;
    }

    // Scores the hand, writes its record to the sheet and decides whether the game is over.
    void score(St& s) {
        int bt = s.bidder % 2, ot = 1 - bt, sc[2] = {0, 0};
        if (s.result) {
            sc[bt] = -s.bid;
            if (s.result == 1) {
                static const int extra[] = {0, 0, 125, 250, 500};
                sc[ot] = R.surBonus == 0 ? 0 : s.cmeld[ot] + extra[R.surBonus];
            } else {
                s.cmeld[0] = s.cmeld[1] = 0;
            }
            s.made = false;
        } else {
            int tot[2];
            for (int t = 0; t < 2; t++) {
                bool missed = R.minTricks > 0 && s.pts[t] < R.minTricks;
                if (missed) s.cmeld[t] = 0;
                tot[t] = missed && !R.tpo ? 0 : s.cmeld[t] + s.pts[t];
            }
            bool moonOk = s.shoot != 1 || s.won[bt] == R.handSize();
            s.made = tot[bt] >= s.bid && moonOk;
            int moon = s.shoot == 1 ? R.moon : 0;
            sc[bt] = s.made ? tot[bt] + moon : -s.bid - moon;
            sc[ot] = tot[ot];
        }
        if (s.play[0].empty() && s.play[1].empty())
            for (int i = 0; i < 4; i++) s.play[i] = s.hand[i];
        s.scored = true;
        s.handScore[0] = sc[0];
        s.handScore[1] = sc[1];
        s.total[0] += sc[0];
        s.total[1] += sc[1];
        s.record = contractStr(s) + "#" + ints(s.pts[0], s.pts[1]) + "#" + ints(sc[0], sc[1]) + "#" +
                   snapStr(s.dealt, s.dealtKitty) + "#" + s.afterKitty + "#" + s.afterPass + "#" +
                   (s.claimer >= 0 ? std::to_string(s.claimer) : "") + "#" + tricksStr(s, true);
        auto sh = std::make_shared<std::vector<std::string>>(*s.sheet);
        sh->push_back(s.record);
        s.sheet = sh;
        // game end
        int w = -1;
        if (R.byHands) {
            if ((int)sh->size() >= R.hands) {
                s.over = true;
                if (s.total[0] != s.total[1]) w = s.total[0] > s.total[1] ? 0 : 1;
                else s.winners = {0, 1};
            }
        } else {
            bool o[2] = {s.total[0] >= R.target, s.total[1] >= R.target};
            if (o[bt]) w = (R.win == 1 && o[ot] && s.total[ot] > s.total[bt]) ? ot : bt;
            else if (o[ot] && R.win != 2) w = ot;
            if (w >= 0) s.over = true;
        }
        if (w >= 0) s.winners = {w};
        s.phase = SCORE_START;
        s.cur = -1;
    }

    void nextHand(St& s) {
        resetHand(s);
        s.dealer = (s.dealer + 1) % 4;
        s.phase = START_HAND;
    }

    // Steps through a phase that needs no decision.
    void advance(St& s, bool early = true) {
        switch (s.phase) {
            case INIT: s.phase = START_GAME; break;
            case START_GAME: s.phase = START_HAND; break;
            case START_HAND:
                resetHand(s);
                s.handNo++;
                s.dealNo++;
                deal(s);
                s.phase = DEAL_START;
                break;
            case DEAL_START: s.phase = DEAL_DEAL; break;
            case DEAL_DEAL: s.phase = DEAL_END; break;
            case DEAL_END: s.phase = BID_START; break;
            case BID_START: s.phase = BID_BID; bidAdvance(s); break;
            case BID_DONE: s.phase = BID_END; break;
            case BID_END:
                s.phase = R.kitty ? KIT_START : BC_START;
                s.cur = R.kitty ? s.bidder : -1;
                break;
            case KIT_START: s.phase = KIT_SPORT; break;
            case KIT_SPORT: s.phase = KIT_TAKE; break;
            case KIT_TAKE:
                s.hand[s.bidder].insert(s.hand[s.bidder].end(), s.kitty.begin(), s.kitty.end());
                std::sort(s.hand[s.bidder].begin(), s.hand[s.bidder].end());
                s.kitty.clear();
                s.phase = KIT_EXCH;
                break;
            case KIT_DISC: s.phase = KIT_END; break;
            case KIT_END: s.kitty.clear(); s.phase = BC_START; s.cur = -1; break;
            case BC_START: s.phase = BC_BC; s.cur = s.bidder; break;
            case BC_END: if (R.passN) s.phase = PASS_START; else afterPass(s); break;
            case PASS_START: startPassRound(s, 1); break;
            case PASS_ANIM: s.phase = PASS_RECV; break;
            case PASS_RECV: if (s.passRound == 1) startPassRound(s, 2); else s.phase = PASS_END; break;
            case PASS_END: afterPass(s); break;
            case MELD_START: s.phase = MELD_MELD; break;
            case MELD_MELD: s.phase = MELD_END; break;
            case MELD_END: s.phase = askSurrender(s) ? SUR_START : R.moon ? SHOOT_START : PLAY_INIT; break;
            case SUR_START: s.phase = SUR_SUR; s.cur = s.bidder; break;
            case SUR_END:
                if (s.result) score(s);
                else s.phase = R.moon ? SHOOT_START : PLAY_INIT;
                break;
            case SHOOT_START: s.phase = SHOOT_SHOOT; s.cur = s.bidder; break;
            case SHOOT_END: s.phase = PLAY_INIT; break;
            case PLAY_INIT: {
                for (int i = 0; i < 4; i++) s.play[i] = s.hand[i];
                s.pts[s.bidder % 2] += R.ptsOf(s.discards);  // the buried cards count for the declarer
                if (s.shoot < 0) s.shoot = 0;
                Trick t;
                t.leader = s.bidder;
                s.tricks.push_back(t);
                s.phase = PLAY_START;
                break;
            }
            case PLAY_START: s.phase = PLAY_PLAY; s.cur = s.tricks.back().leader; break;
            case PLAY_END_TRICK:
                if (s.hand[0].empty()) { s.phase = PLAY_END; break; }
                if (early && decided(s)) { autoPlay(s); break; }
                { Trick t; t.leader = s.tricks.back().winner; s.tricks.push_back(t); }
                s.phase = PLAY_START;
                break;
            case PLAY_CLAIM_OK: {
                int team = s.claimer % 2;
                Cards rest = s.tricks.back().cards.size() < 4 ? s.tricks.back().cards : Cards();
                for (auto& h : s.hand) { rest.insert(rest.end(), h.begin(), h.end()); h.clear(); }
                s.pts[team] += R.ptsOf(rest) + R.lastBonus();
                s.won[team] += (int)(rest.size() + 3) / 4;
                s.phase = PLAY_END;
                s.cur = -1;
                break;
            }
            case PLAY_CLAIM_NO:
                s.phase = PLAY_PLAY;
                s.cur = s.refused = s.claimer;
                s.claimer = -1;
                for (int& v : s.votes) v = 2;
                break;
            case PLAY_END: score(s); break;
            case SCORE_START: s.phase = SCORE_END; break;
            case SCORE_END: s.phase = EH_START; break;
            case EH_START: s.phase = EH_AD; break;
            case EH_AD: s.phase = EH_END; break;
            case EH_END: if (s.over) s.phase = END_GAME; else nextHand(s); break;
            default: break;
        }
    }

    // Plays the rest of the hand with the computer's cards (finish early).
    void autoPlay(St& s) {
        while (s.phase == PLAY_PLAY || s.phase == PLAY_END_TRICK || s.phase == PLAY_START) {
            if (s.phase != PLAY_PLAY) {
                if (s.phase == PLAY_END_TRICK && s.hand[0].empty()) { s.phase = PLAY_END; break; }
                advance(s, false);
                continue;
            }
            Cards L = legal(R, s, s.cur);
            Ai ai{R, s, s.cur, 3, 0};
            int c = parseCard(ai.playCard());
            playCard(s, c >= 0 && has(L, c) ? c : L[0]);
        }
    }
    // With the finish-early rule: true once further tricks cannot change made or set.
    bool decided(const St& s) const {
        if (!R.finishEarly || s.shoot == 1 || R.minTricks > 0) return false;
        int bt = s.bidder % 2, need = s.bid - s.cmeld[bt], left = 0;
        for (const Cards& h : s.hand) left += R.ptsOf(h);
        return s.pts[bt] >= need || s.pts[bt] + left + R.lastBonus() < need;
    }

    static const Move* find(const std::vector<Move>& mv, int seat, const char* kind) {
        for (const Move& m : mv) if (m.seat == seat && m.kind == kind) return &m;
        return nullptr;
    }

    // Applies the moves of one step to s; false when the deciding move is missing or illegal.
    bool act(St& s, const std::vector<Move>& mv) {
        switch (s.phase) {
            case BID_BID: {
                const Move* m = find(mv, s.cur, "bm");
                if (!m || !isInt(m->rest)) return false;
                int a = toInt(m->rest, 0);
                if (a < 0) a = -1;
                if (!validBid(R, s, a)) return false;
                s.bids.push_back(a);
                if (a < 0) s.out[s.cur] = true;
                else { s.high = a; s.highBidder = s.cur; }
                bidAdvance(s);
                return true;
            }
            case BC_BC: {
                const Move* m = find(mv, s.cur, "bcm");
                const char* p = m && m->rest.size() == 1 ? strchr(SUITS, m->rest[0]) : nullptr;
                if (!p || !*p) return false;
                s.trump = int(p - SUITS);
                s.phase = BC_END;
                s.cur = -1;
                return true;
            }
            case KIT_EXCH: {
                const Move* m = find(mv, s.cur, "km");
                bool ok = true;
                Cards c = m ? parseCards(m->rest, &ok) : Cards();
                if (!m || !ok || (int)c.size() != R.kitty || !subsetOf(c, s.hand[s.bidder])) return false;
                for (int x : c) removeCard(s.hand[s.bidder], x);
                s.discards = s.kitty = c;
                s.afterKitty = snapStr(s.hand, c);
                s.phase = KIT_DISC;
                return true;
            }
            case PASS_PASS: {
                int p = passer(s);
                const Move* m = find(mv, p, "psm");
                bool ok = true;
                Cards c = m ? parseCards(m->rest, &ok) : Cards();
                if (!m || !ok || (int)c.size() != R.passN || !subsetOf(c, s.hand[p])) return false;
                for (int x : c) { removeCard(s.hand[p], x); s.hand[receiver(s)].push_back(x); }
                std::sort(s.hand[receiver(s)].begin(), s.hand[receiver(s)].end());
                s.passCards = c;
                (s.passRound == 1 ? s.partnerPass : s.bidderPass) = c;
                if (s.passRound == 1) s.afterPass1 = snapStr(s.hand, s.discards);
                s.passDone = true;
                s.phase = PASS_ANIM;
                s.cur = -1;
                return true;
            }
            case SUR_SUR:
            case SHOOT_SHOOT: {
                const Move* m = find(mv, s.cur, "ynm");
                if (!m || (m->rest != "y" && m->rest != "n")) return false;
                bool yes = m->rest == "y";
                if (s.phase == SUR_SUR) { s.result = yes ? 1 : 0; s.phase = SUR_END; }
                else { s.shoot = yes ? 1 : 0; s.phase = SHOOT_END; }
                s.cur = -1;
                return true;
            }
            case PLAY_PLAY: {
                const Move* m = find(mv, s.cur, "pm");
                if (!m) return false;
                std::string a = headOf(m->rest, ':'), b = tailOf(m->rest, ':');
                if (a == "pc") {
                    int c = parseCard(b);
                    if (c < 0 || !has(legal(R, s, s.cur), c)) return false;
                    playCard(s, c);
                    return true;
                }
                if (a == "c" && !s.hand[s.cur].empty()) {
                    s.claimer = s.cur;
                    s.claimN = toInt(b, (int)s.hand[s.cur].size());
                    for (int i = 0; i < 4; i++) s.votes[i] = i % 2 == s.cur % 2 ? 0 : 2;
                    s.phase = PLAY_CLAIM;
                    return true;
                }
                if (a == "fe") { autoPlay(s); return true; }  // finish the hand at once
                return false;
            }
            case PLAY_CLAIM: {
                bool changed = false;
                for (int o = 0; o < 4; o++) {
                    if (s.votes[o] != 2) continue;
                    const Move* m = find(mv, o, "pm");
                    if (m && (m->rest == "ca" || m->rest == "cr")) { s.votes[o] = m->rest == "ca" ? 0 : 1; changed = true; }
                }
                bool rejected = false, all = true;
                for (int v : s.votes) { rejected |= v == 1; all &= v == 0; }
                if (rejected) s.phase = PLAY_CLAIM_NO;
                else if (all) s.phase = PLAY_CLAIM_OK;
                return changed;
            }
            case END_GAME: return false;
            default: advance(s); return true;
        }
    }

    // Whether seat p had a decision to make in state s (an undo target).
    static bool decides(const St& s, int p) {
        switch (s.phase) {
            case BID_BID: case BC_BC: case KIT_EXCH: case SUR_SUR: case SHOOT_SHOOT: case PLAY_PLAY:
                return s.cur == p;
            case PASS_PASS: return passer(s) == p;
            case PLAY_CLAIM: return s.votes[p] == 2;
            default: return false;
        }
    }

    St undo(int idx, const Move& m) {
        const St& c = hist[idx];
        St copyOf = c;
        copyOf.parent = c.parent;
        int j = c.parent;
        if (m.rest == "skh") {
            if (c.over || c.phase < DEAL_START || c.phase > EH_END) return copyOf;
            St n = c;
            n.parent = idx;
            if (c.scored) { n.phase = EH_END; advance(n); }  // already scored: just go on
            else nextHand(n);
            return n;
        }
        while (j >= 0) {
            const St& s = hist[j];
            bool hit = m.rest == "lt" ? decides(s, m.seat) : m.rest == "sh" ? s.phase == DEAL_START
                     : m.rest == "sp" ? s.phase == PLAY_INIT : false;
            if (hit) { St n = s; return n; }  // keeps s's parent, so a later undo goes further back
            if (s.phase == DEAL_START && m.rest == "sp") break;  // play of this hand not reached
            j = s.parent;
        }
        return copyOf;
    }

    void step(const std::string& payload) {
        if (hist.empty()) return;
        std::string clean = payload;  // a step is one line of the save string
        std::replace(clean.begin(), clean.end(), '\n', ';');
        std::replace(clean.begin(), clean.end(), '\r', ';');
        steps.push_back(clean);
        std::vector<Move> mv;
        for (const std::string& t : split(clean, ';')) {
            Move m;
            m.kind = headOf(t, ':');
            std::string r = tailOf(t, ':');
            m.seat = toInt(headOf(r, ':'), -1);
            m.rest = tailOf(r, ':');
            mv.push_back(m);
        }
        int idx = (int)hist.size() - 1;
        for (const Move& m : mv)
            if (m.kind == "um") { St n = undo(idx, m); hist.push_back(n); return; }
        St n = hist[idx];
        n.parent = idx;
        if (!act(n, mv)) { n = hist[idx]; }  // unchanged copy (same parent)
        hist.push_back(n);
    }

    std::string sheetStr(const St& s) const {
        std::string r;
        for (const std::string& x : *s.sheet) r += (r.empty() ? "" : "%") + x;
        std::string w;
        for (int x : s.winners) w += (w.empty() ? "" : " ") + std::to_string(x);
        return r + "@" + ints(s.total[0], s.total[1]) + "@" + w;
    }

    std::string save() const {
        std::string r = "SLD1\n" + cfg;
        for (const std::string& x : steps) r += "\n" + x;
        return r;
    }
    bool load(const std::string& text) {
        std::vector<std::string> l = split(text, '\n');
        if (l.size() < 2 || l[0] != "SLD1") return false;
        start(l[1]);
        for (size_t i = 2; i < l.size(); i++) step(l[i]);
        return true;
    }

    // The 40-field state record read by GameLog.getState.
    std::string record(int idx) const {
        const St& s = hist[idx];
        int ph = s.phase;
        bool inHand = ph >= DEAL_START && ph <= EH_END;
        std::vector<std::string> f(40);
        auto opt = [](bool b, const std::string& v) { return b ? v : std::string(); };
        f[0] = std::to_string(idx);
        f[1] = std::to_string(s.handNo);
        f[2] = opt(inHand && s.refused >= 0, std::to_string(s.refused));
        f[3] = ints(s.total[0], s.total[1]);
        f[4] = PHN[ph];
        f[5] = std::to_string(s.dealNo);
        f[6] = opt(s.scored, ints(s.handScore[0], s.handScore[1]));
        f[7] = std::to_string(s.dealer);
        bool playing = ph >= PLAY_START && ph <= PLAY_CLAIM_NO && !s.tricks.empty();
        f[8] = opt(playing, std::to_string(playing ? s.tricks.back().leader : 0));
        f[9] = opt(playing, std::to_string(playing ? s.tricks.back().cards.size() % 4 : 0));
        if (inHand && ph != DEAL_START) f[11] = ph == EH_START ? snapStr(s.play, s.discards) : snapStr(s.hand, s.kitty);
        if (inHand) {
            f[12] = snapStr(s.hand, s.kitty);
            Cards vis[4];
            vis[human] = s.hand[human];
            bool kv = ph == KIT_SPORT || ph == KIT_TAKE || (human == s.bidder && ph >= KIT_EXCH);
            f[13] = snapStr(vis, kv ? s.kitty : Cards());
        }
        if (ph >= BID_START && inHand) {
            std::string b;
            for (int x : s.bids) b += (b.empty() ? "" : " ") + std::to_string(x);
            f[14] = b;
        }
        if (ph == BID_BID) f[15] = (passAllowed(s) ? "-1 " : "") + std::to_string(minBid(R, s));
        if (ph == BC_BC) f[16] = "C D H S";
        if (s.bidder >= 0 && inHand) f[17] = contractStr(s);
        f[18] = opt(inHand, s.afterPass1);
        if (ph >= PASS_START && ph <= PASS_END && s.passRound > 0) {
            int p = passer(s), r = receiver(s);
            Cards passed[4], recv[4];
            if (s.passDone) { passed[p] = s.passCards; recv[r] = s.passCards; }
            std::string e;
            for (int i = 0; i < 4; i++)
                e += (i ? "," : "") + (i == p ? std::to_string(p) + " " + std::to_string(r) + " " + std::to_string(R.passN)
                                            : std::to_string(i) + " " + std::to_string((i + 2) % 4) + " 0");
            f[20] = opt(s.passDone, std::to_string(p)) + ";" + gridStr(passed) + ";" + gridStr(recv) + ";" +
                    gridStr(s.before) + ";" + gridStr(s.hand) + ";" + e;
            f[21] = std::to_string(s.passRound) + ":f:" + cardsStr(recv[human]) + ":" + cardsStr(passed[p]) + ":::" + e;
        }
        if (inHand && ph >= PLAY_START) f[23] = tricksStr(s, false);
        if (ph == PLAY_PLAY) f[24] = cardsStr(legal(R, s, s.cur));
        if (ph == PLAY_CLAIM || ph == PLAY_CLAIM_OK || ph == PLAY_CLAIM_NO) {
            f[25] = std::to_string(s.claimer);
            f[26] = std::to_string(s.claimN) + ":" + std::to_string(s.claimer) + "::";
            for (int v : s.votes) f[26] += std::to_string(v);
        } else if (s.cur >= 0) {
            f[25] = std::to_string(s.cur);
        }
        if (inHand && (s.meldDone || s.scored)) f[28] = ints(s.cmeld[0], s.cmeld[1]);
        if (inHand && ph >= PLAY_INIT) f[29] = ints(s.pts[0], s.pts[1]);
        if (inHand && s.scored) f[32] = s.record;
        if (inHand && (s.meldDone || s.scored)) {
            std::string h;
            for (int i = 0; i < 4; i++)
                h += (i ? "$" : "") + cardsStr(s.meldCards[i]) + ";" + s.meldStr[i] + ";" + std::to_string(s.meld[i]);
            f[35] = h;
        }
        f[36] = (s.scored && inHand) || ph == END_GAME ? "t" : "f";
        f[37] = opt(inHand, cardsStr(s.partnerPass));
        f[38] = opt(inHand, cardsStr(s.bidderPass));
        f[39] = ints(s.won[0], s.won[1]);
        std::string r;
        for (int i = 0; i < 40; i++) r += (i ? "|" : "") + f[i];
        return r;
    }
};

// Rebuilds, from a state record, what the computer player needs.
St parseRecord(const Rules& R, const std::string& rec) {
    std::vector<std::string> f = split(rec, '|');
    St s;
    if (f.size() < 40) return s;
    for (int i = 0; i < NPHASES; i++) if (f[4] == PHN[i]) s.phase = i;
    s.dealer = toInt(f[7], 0);
    s.refused = toInt(f[2], -1);
    std::vector<std::string> snap = split(f[12], ';');
    std::vector<std::string> g = split(snap[0], '/');
    for (int i = 0; i < 4 && i < (int)g.size(); i++) s.hand[i] = R.inDeck(parseCards(g[i]));
    if (snap.size() > 2) s.kitty = R.inDeck(parseCards(snap[2]));
    if (!f[14].empty())
        for (const std::string& b : split(f[14], ' ')) {
            int seat = (s.dealer + 1 + (int)s.bids.size()) % 4, a = toInt(b, -1);
            s.bids.push_back(a);
            if (a < 0) s.out[seat] = true;
            else { s.high = a; s.highBidder = seat; }
        }
    if (!f[17].empty()) {
        std::vector<std::string> c = split(f[17], ',');
        if (c.size() >= 4) {
            s.bidder = toInt(c[0], 0);
            s.bid = toInt(c[1], 0);
            const char* p = c[2].size() == 1 ? strchr(SUITS, c[2][0]) : nullptr;
            s.trump = p && *p ? int(p - SUITS) : -1;
            s.shoot = c[3] == "y" ? 1 : c[3] == "n" ? 0 : -1;
        }
    }
    if (!f[21].empty()) s.passRound = toInt(headOf(f[21], ':'), 0);
    if (!f[20].empty()) s.passDone = !headOf(f[20], ';').empty();
    if (!f[23].empty())
        for (const std::string& ts : split(f[23], ',')) {
            std::vector<std::string> p = split(ts, ':');
            Trick t;
            if (p.size() > 1) t.leader = toInt(p[1], 0);
            if (p.size() > 2) t.cards = R.inDeck(parseCards(p[2]));
            if (p.size() > 3) t.winner = toInt(p[3], -1);
            s.tricks.push_back(t);
        }
    s.cur = toInt(f[25], -1);
    if (!f[26].empty()) {
        std::vector<std::string> v = split(f[26], ':');
        s.claimer = toInt(v[1], -1);
        for (int i = 0; v.size() > 3 && i < 4 && i < (int)v[3].size(); i++) s.votes[i] = v[3][i] - '0';
    }
    if (!f[28].empty()) {
        std::vector<std::string> m = split(f[28], ' ');
        s.cmeld[0] = toInt(m[0], 0);
        s.cmeld[1] = m.size() > 1 ? toInt(m[1], 0) : 0;
    }
    std::vector<std::string> t = split(f[3], ' ');
    s.total[0] = toInt(t[0], 0);
    s.total[1] = t.size() > 1 ? toInt(t[1], 0) : 0;
    return s;
}

// ---------- one native instance ----------
struct Engine {
    std::mutex mu;
    Rules R;
    int level = 3, aggr = 0;
    std::unique_ptr<Game> game;

    void setParams(const std::string& p) {
        if (p.size() >= 2 && p[0] == 'c' && p[1] == ':') {
            std::vector<std::string> v = split(p, ':');
            double sum = 0;
            for (size_t i = 1; i < v.size(); i++) {  // "0.70" or "0,70", read whatever the C locale
                double d = 0, scale = 1;
                bool frac = false;
                for (char ch : v[i]) {
                    if (ch == '.' || ch == ',') frac = true;
                    else if (ch >= '0' && ch <= '9') { if (frac) scale /= 10; d = d * 10 + (ch - '0'); }
                }
                sum += d * scale;
            }
            level = 3;
            aggr = (int)(sum / 3 * 100) - 60;
        } else {
            level = std::max(1, std::min(6, toInt(p, 3)));
            aggr = (level - 3) * 15;
        }
    }

    std::string ai(const std::string& prefix, const std::string& payload) {
        std::vector<std::string> f = split(payload, '|');
        std::string rec = payload;
        int seat = -1;
        if (f.size() >= 41 || tailOf(payload, '|').compare(0, 5, "SLD1\n") == 0) {
            seat = toInt(f[0], -1);
            rec = tailOf(payload, '|');
        }
        St s;
        if (rec.compare(0, 5, "SLD1\n") == 0) {
            Game g;
            if (!g.load(rec) || g.hist.empty()) return "";
            s = g.hist.back();
            s.cur = s.phase == PLAY_CLAIM ? s.claimer : s.cur;
        } else {
            s = parseRecord(R, rec);
        }
        if (seat < 0 || seat > 3) seat = s.cur >= 0 ? s.cur : 0;
        Ai a{R, s, seat, level, aggr};
        if (prefix == "bm") return a.bid();
        if (prefix == "bc") return a.trump();
        if (prefix == "km") return a.kitty();
        if (prefix == "ps") return a.pass();
        if (prefix == "su") return a.surrender();
        if (prefix == "sh") return a.shootMoon();
        if (prefix == "cc") return a.claimVote();
        if (prefix == "pm") return a.playCard();
        return "";  // bex, dm: not part of this game
    }

    std::string query(const std::string& q) {
        std::string prefix = headOf(q, '|'), p = tailOf(q, '|');
        if (prefix == "opt") {
            Rules r;
            r.parse(Rules::join(p == "d" ? DEFAULT_DOUBLE : DEFAULT_SINGLE));
            if (p == "c1" || p == "c2" || p == "c3") { r.f[1] = p; }
            return r.str();
        }
        if (prefix == "gre") {
            Rules a, b;
            std::string x = headOf(p, '$'), y = tailOf(p, '$');
            bool ok = a.parse(x) && b.parse(y);
            return (ok ? a.sameGame(b) : x == y) ? "t" : "f";
        }
        if (prefix == "me") {  // "cards;f" meld with the best trump, "cards;t" trick estimate
            Cards h = R.inDeck(parseCards(headOf(p, ';')));
            if (h.empty()) return "|;;0";
            int best = 0, bv = -1;
            for (int t = 0; t < 4; t++) {
                int v = meldOf(R, h, t).pts * 1000 + trickEst(R, h, t);
                if (v > bv) { bv = v; best = t; }
            }
            MeldRes m = meldOf(R, h, best);
            int n = tailOf(p, ';') == "t" ? trickEst(R, h, best) : m.pts;
            return std::string(1, SUITS[best]) + "|" + cardsStr(m.cards) + ";" + m.str + ";" + std::to_string(n);
        }
        if (prefix == "ctp") {  // trick points of the finished tricks, "NS EW"
            int pts[2] = {0, 0}, n = 0;
            std::vector<std::string> ts = p.empty() ? std::vector<std::string>() : split(p, ',');
            for (std::string t : ts) {
                t.erase(std::remove(t.begin(), t.end(), '['), t.end());
                t.erase(std::remove(t.begin(), t.end(), ']'), t.end());
                while (!t.empty() && t[0] == ' ') t.erase(0, 1);
                std::vector<std::string> x = split(t, ':');
                if (x.size() < 3) continue;
                Cards c = R.inDeck(parseCards(x[2]));
                if (c.size() != 4) continue;
                const char* tp = x[0].size() == 1 ? strchr(SUITS, x[0][0]) : nullptr;
                int w = x.size() > 3 && isInt(x[3]) ? toInt(x[3], 0)
                      : (toInt(x[1], 0) + winnerIdx(R, c, tp && *tp ? int(tp - SUITS) : -1)) % 4;
                pts[w % 2] += R.ptsOf(c) + (++n == R.handSize() ? R.lastBonus() : 0);
            }
            return ints(pts[0], pts[1]);
        }
        if (prefix == "hce") {  // is the selection worth the same as the hint (same faces)?
            std::vector<std::string> a = split(p, ':');
            if (a.size() < 3) return "f";
            auto faces = [&](const std::string& x) {
                std::vector<int> v;
                for (int c : R.inDeck(parseCards(x))) v.push_back(suitOf(c) * 10 + R.face(c));
                std::sort(v.begin(), v.end());
                return v;
            };
            return faces(a[1]) == faces(a[2]) ? "t" : "f";
        }
        if (prefix == "gd") {  // a run in spades for the game-over screen
            std::string r;
            for (int f : {5, 4, 3, 2, 1}) r += (r.empty() ? "" : " ") + cardStr(3 * 20 + (R.dbl ? (f - 1) * 4 : f * 2));
            return r;
        }
        if (prefix == "ns") return std::to_string(game ? game->hist.size() : 0);
        return ai(prefix, p);
    }
};

std::string str(JNIEnv* env, jstring s) {
    if (!s) return "";
    const char* c = env->GetStringUTFChars(s, nullptr);
    std::string r = c ? c : "";
    if (c) env->ReleaseStringUTFChars(s, c);
    return r;
}
Engine* eng(jlong h) { return reinterpret_cast<Engine*>(static_cast<intptr_t>(h)); }

}  // namespace

#define JNIFN(ret, name) extern "C" JNIEXPORT ret JNICALL Java_com_briteren_soldanor_ai_SoldanorCppAiWrapper_##name

JNIFN(jlong, i)(JNIEnv*, jobject) { return static_cast<jlong>(reinterpret_cast<intptr_t>(new Engine())); }

JNIFN(void, d)(JNIEnv*, jobject, jlong h) { delete eng(h); }

JNIFN(void, so)(JNIEnv* env, jobject, jlong h, jstring s) {
    Engine* e = eng(h);
    std::lock_guard<std::mutex> l(e->mu);
    e->R.parse(str(env, s));
}

JNIFN(void, cp)(JNIEnv* env, jobject, jlong h, jstring s) {
    Engine* e = eng(h);
    std::lock_guard<std::mutex> l(e->mu);
    e->setParams(str(env, s));
}

JNIFN(void, cg)(JNIEnv* env, jobject, jlong h, jstring s) {
    Engine* e = eng(h);
    std::lock_guard<std::mutex> l(e->mu);
    e->game.reset(new Game());
    e->game->start(str(env, s));
    e->R = e->game->R;
}

JNIFN(void, lg)(JNIEnv* env, jobject, jlong h, jstring s) {
    Engine* e = eng(h);
    std::lock_guard<std::mutex> l(e->mu);
    std::unique_ptr<Game> g(new Game());
    if (g->load(str(env, s))) { e->game = std::move(g); e->R = e->game->R; }
}

JNIFN(jstring, go)(JNIEnv* env, jobject, jlong h) {
    Engine* e = eng(h);
    std::lock_guard<std::mutex> l(e->mu);
    return env->NewStringUTF(e->R.str().c_str());
}

JNIFN(jstring, x)(JNIEnv* env, jobject, jlong h, jstring q) {
    Engine* e = eng(h);
    std::lock_guard<std::mutex> l(e->mu);
    return env->NewStringUTF(e->query(str(env, q)).c_str());
}

JNIFN(jstring, ggps)(JNIEnv* env, jobject, jlong h, jint i) {
    Engine* e = eng(h);
    std::lock_guard<std::mutex> l(e->mu);
    if (!e->game) { e->game.reset(new Game()); e->game->R = e->R; e->game->start(e->R.str() + "|-1|0|-1||"); }
    Game& g = *e->game;
    int n = (int)g.hist.size();
    return env->NewStringUTF(g.record(i >= 0 && i < n ? i : n - 1).c_str());
}

JNIFN(jstring, ggssi)(JNIEnv* env, jobject, jlong h) {
    Engine* e = eng(h);
    std::lock_guard<std::mutex> l(e->mu);
    std::string r = e->game && !e->game->hist.empty() ? e->game->sheetStr(e->game->hist.back()) : "@0 0@";
    return env->NewStringUTF(r.c_str());
}

JNIFN(jstring, gts)(JNIEnv* env, jobject, jlong h) {
    Engine* e = eng(h);
    std::lock_guard<std::mutex> l(e->mu);
    return env->NewStringUTF(e->game ? e->game->save().c_str() : "");
}

JNIFN(void, gmm)(JNIEnv* env, jobject, jlong h, jstring m) {
    Engine* e = eng(h);
    std::lock_guard<std::mutex> l(e->mu);
    if (e->game) e->game->step(str(env, m));
}
