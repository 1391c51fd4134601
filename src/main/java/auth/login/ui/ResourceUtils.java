/*
 * Looks up resource ids by name in the app's own package. The 0 that getIdentifier returns for a
 * missing name becomes Resources.NotFoundException, so callers fail at once instead of using id 0.
 */
package auth.login.ui;

import android.content.Context;
import android.content.res.Resources;

public class ResourceUtils {

    public static int getDrawableId(Context context, String drawableName) {
        Resources resources = context.getResources();
        int drawbleId = resources.getIdentifier(drawableName, "drawable", context.getPackageName());
        if (drawbleId == 0) {
            throw new Resources.NotFoundException(drawableName);
        }
        return drawbleId;
    }

    /**
     * Same lookup for the anim resource type.
     */
    public static int getAnimId(Context context, String animName) {
        Resources resources = context.getResources();
        int drawbleId = resources.getIdentifier(animName, "anim", context.getPackageName());
        if (drawbleId == 0) {
            throw new Resources.NotFoundException(animName);
        }
        return drawbleId;
    }
}
