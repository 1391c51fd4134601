package span;

import android.text.style.ClickableSpan;
import android.view.View;

import com.login.MyLoginAdapter;

/**
 * Marks the third-party terms in the login sentence. No address is given for them, so a tap does
 * nothing.
 */
public class ThirdPartySpan extends ClickableSpan {
    public final MyLoginAdapter adapter;

    public ThirdPartySpan(MyLoginAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View widget) {
    }
}
