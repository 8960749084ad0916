package base;

import app.kiosk2.BaseActivity;

/**
 * Base of the onboarding screens, which lead through the permissions a mode needs page by page
 * (with the page handling of BaseActivity).
 */
public abstract class OnboardingBaseActivity extends BaseActivity {
}
