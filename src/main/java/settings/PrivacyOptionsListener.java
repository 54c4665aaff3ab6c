/*
 * When the privacy options form closes with an error, writes the error's message to the debug log;
 * a normal close does nothing.
 */
package settings;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

import logging.Logger;

/**
 * Called when the privacy options form opened from the settings closes.
 */
public final class PrivacyOptionsListener implements ConsentForm.OnConsentFormDismissedListener
{
    public static final Logger LOG = Logger.getLogger(PrivacyOptionsListener.class);

    @Override
    public void onConsentFormDismissed(FormError formError)
    {
        // formError is null when the form closed without an error.
        if (formError != null)
            LOG.debug(formError.getMessage(), "privacy options form error: {}");
    }
}
