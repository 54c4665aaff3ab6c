// UMP consent SDK internals that AdConsentManager had inlined; replaced there by one call of the
// stand-in (UserMessagingPlatform.loadConsentForm); kept out of the build, see README.
package com.briteren.android.cards;

import util.Checks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.internal.ads.p4_2;

import consentsdk.AppContext;
import consentsdk.CachedProvider;
import consentsdk.ConsentComponent;
import consentsdk.ConsentError;
import consentsdk.ConsentFormImpl;
import consentsdk.ConsentFormProvider;
import consentsdk.ConsentInfo;
import consentsdk.ConsentSdk;
import consentsdk.DelegateProvider;
import consentsdk.FormConfig;
import consentsdk.FormLoader;
import consentsdk.FormWebView;
import consentsdk.FormWebViewClient;
import consentsdk.InstanceProvider;
import consentsdk.JsBridge;
import consentsdk.JsBridgeProvider;
import consentsdk.LoadCallbacks;
import consentsdk.MainThread;
import consentsdk.ValueProvider;
import consentsdk.WebViewModule;

import di.ApplicationProvider;

import jobs.TimeoutTask;


final class AdConsentManagerInlinedLibrary {

    /**
     * Must be set before loadAndShowConsentForm is called, since that method reads this object's
     * form loader config.
     */
    public ConsentInfo adsHelper;


    /**
     * Does nothing when no form config has been loaded. Otherwise it builds the consent form and
     * its WebView, starts loading the form's HTML and passes onLoaded on through two callbacks;
     * the error wrapper receives the failure if the config has gone.
     */
    public final void loadAndShowConsentForm(final Activity activity, final Runnable onLoaded) {
        boolean formAvailable = this.adsHelper.formLoader.formConfig.get() != null;
        if (formAvailable) {
            // Both callbacks wrap onLoaded: cb also holds this manager and the activity, while
            // callback2 holds onLoaded alone and is the one given errors.
            ConsentShowAction cb = new ConsentShowAction(this, activity, onLoaded);
            RunnableWrapper callback2 = new RunnableWrapper(onLoaded);
            // The config is read again from this loader rather than from adsHelper.
            FormLoader loader = ConsentSdk.get(activity).formLoader();
            // The form and its WebView must be created on the main thread. Any other thread throws
            // IllegalStateException.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                throw new IllegalStateException("Method must be call on main thread.");
            }
            FormConfig consentForm = (FormConfig) loader.formConfig.get();
            // The config may have gone since the first check. In that case error code 3 is
            // reported through the callback.
            if (consentForm == null) {
                callback2.onResult(new ConsentError(3, "No available form can be built.").toFormError());
                return;
            }
            // The config is handed to the builder before its component is read; the rest of the
            // object graph comes from that component.
            p4_2 builder = (p4_2) loader.builderProvider.get();
            builder.q = consentForm;
            ConsentComponent appComponent = (ConsentComponent) builder.p;

            // Wire up the providers the consent form is built from
            InstanceProvider applicationContextProvider = appComponent.contextProvider;
            // Each provider below takes ones made before it, so the order follows their
            // dependencies: the app context feeds the JavaScript bridge, both feed the WebView
            // module, and that module feeds the form provider.
            ApplicationProvider applicationProvider = new ApplicationProvider(applicationContextProvider);
            ValueProvider applicationContextModule = CachedProvider.of(applicationProvider);
            InstanceProvider formConfigProvider = new InstanceProvider(consentForm);
            // Created empty and given to the bridge provider now; it is pointed at the form
            // provider only later, at the delegate assignment.
            DelegateProvider formDelegate = new DelegateProvider();
            InstanceProvider contextProvider = appComponent.contextProvider;
            ValueProvider storageProvider = appComponent.storageProvider;
            JsBridgeProvider bridgeProvider = new JsBridgeProvider(contextProvider, applicationContextModule, storageProvider, appComponent.errorReporter, formDelegate, appComponent.executorProvider);
            WebViewModule webViewModule = new WebViewModule(applicationContextModule, bridgeProvider);
            ConsentFormProvider consentFormProvider = new ConsentFormProvider(contextProvider, appComponent.infoProvider, applicationContextModule, appComponent.executorProvider, formConfigProvider, webViewModule);
            ValueProvider formProvider = CachedProvider.of(consentFormProvider);
            // The delegate may be set only once. It is wired after the providers that depend on
            // formDelegate have been created.
            if (formDelegate.delegate != null) {
                throw new IllegalStateException();
            }
            formDelegate.delegate = formProvider;
            // Resolves through the delegate just set, giving the form built by
            // consentFormProvider.
            ConsentFormImpl form = (ConsentFormImpl) formDelegate.get();
            WebViewModule formWebViewModule = (WebViewModule) form.webViewModule;
            AppContext appContext = formWebViewModule.appProvider.get();
            Handler handler = MainThread.handler;
            Checks.requireNotNull(handler);
            JsBridge bridge = ((JsBridgeProvider) formWebViewModule.bridgeProvider).get();
            // The WebView is built from the form module's app context, the main handler and the
            // bridge, then stored on the form so later calls reach it.
            FormWebView webView = new FormWebView(appContext, handler, bridge);
            form.webView = webView;
            // Colour 0 is fully transparent, so only the form content is drawn.
            webView.setBackgroundColor(0);
            // Settings are applied before loadDataWithBaseURL so the first page load uses them.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new FormWebViewClient(webView));
            // The callbacks are set before loading starts, so even a quick load or error finds
            // them in place.
            form.loadCallbacks.set(new LoadCallbacks(cb, callback2));
            // The HTML is passed as a string, and relative references in it resolve against the
            // config's baseUrl.
            form.webView.loadDataWithBaseURL(form.config.baseUrl, form.config.html, "text/html", "UTF-8", null);
            // The timeout task is posted to run 10000 ms after loading starts.
            handler.postDelayed(new TimeoutTask(10, form), 10000);
        }
    }
}
