package standin;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

/**
 * Part of the Robolectric host (stand-in for the Android device). Android drops the "@" of a name
 * like "@drawable/car_icon" in getIdentifier; Robolectric's resource table does not, so icons the
 * app looks up by such a name would not be found.
 */
@Implements(value = AssetManager.class, minSdk = 34)
public class ResourceNames extends ShadowArscAssetManager14 {
    @Implementation
    protected static int nativeGetResourceIdentifier(long ptr, String name, String defType, String defPackage) {
        return ShadowArscAssetManager14.nativeGetResourceIdentifier(ptr, name.replaceFirst("^@", ""), defType, defPackage);
    }
}
