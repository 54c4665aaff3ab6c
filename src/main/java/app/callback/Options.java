/*
 * Immutable options holding one enabled flag copied from a builder.
 */
package app.callback;

public final class Options {
	public final boolean enabled;
	
	public Options(Builder builder) {
		this.enabled = builder.enabled;
	}

	public static final class Builder {
		public boolean enabled;
	}

}
