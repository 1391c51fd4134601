package ads;

/**
 * Told about an interstitial ad load started by PubBaseActivity.loadAdmobInt; the screens pass
 * it without reacting to the outcome.
 */
public class InterstitialAdCallback {
}
