/*
 * A selectable tile showing an image and a title, inflated from R.layout.g5. The selection state
 * is stored only as the visibility of the selected icon: selecting shows the icon and makes the
 * title background transparent, and deselecting hides it and restores the black_50 title
 * background.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jiujin.shijuan.cuoti.R;

public class ImageColorItem extends RelativeLayout {
    public ImageView imageView;
    public ImageView selectedIcon;
    public TextView titleView;

    public void setImageBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    public void setTitle(int idResource) {
        titleView.setText(idResource);
    }

    public ImageColorItem(Context context) {
        super(context);
        initViews();
    }

    public ImageColorItem(Context context,AttributeSet attrs){
        super(context, attrs);
        initViews();
    }

    /**
     * Both constructors call this, because every setter reads these views and they are null until
     * inflation.
     */
    public final void initViews(){
        LayoutInflater.from(getContext()).inflate(R.layout.g5,this);
        imageView = findViewById(R.id.tw);

        selectedIcon = findViewById(R.id.tz);

        titleView = findViewById(R.id.u6);
    }

    @Override
    public void setSelected(boolean selected) {
        // Does not call super, so View's own selected flag stays unchanged.
        selectedIcon.setVisibility(selected ? VISIBLE : GONE);

        titleView.setBackgroundColor(selected ? Color.TRANSPARENT : getContext().getResources().getColor(com.yalantis.ucrop.R.color.black_50));
    }

    @Override
    public boolean isSelected() {
        // Reads the icon's visibility back, so any direct change to selectedIcon also changes the
        // result.
        return selectedIcon.getVisibility() == VISIBLE;
    }
}
