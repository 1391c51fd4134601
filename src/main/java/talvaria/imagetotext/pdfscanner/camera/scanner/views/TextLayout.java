/*
 * Inflates a skinned layout into this RelativeLayout and keeps references to its scroll view,
 * image, text field, button and one inner view for callers to use.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import app.camera.SkinUtils;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.jiujin.shijuan.cuoti.R;

public class TextLayout extends RelativeLayout {

    public ImageView imageView;

    public EditText editText;

    public Button button;

    public ScrollView scrollView;

    public View innerView;

    public TextLayout(Context context) {
        super(context);
        // The child lookups below only work after this inflation has attached the layout to this
        // view.
        SkinUtils.inflateSkinView(getContext(), R.layout.gn, this);
        scrollView = (ScrollView)findViewById(R.id.a5i);
        imageView = (ImageView)findViewById(R.id.a5f);
        editText = (EditText)findViewById(R.id.a9j);
        button = (Button)findViewById(R.id.ji);
        innerView = findViewById(R.id.a8z);
    }
}
