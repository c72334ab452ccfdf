/*
 * Uses reflection to check the R classes of the two camera-side packages against the app's built
 * R. For each nested resource-type class except styleable, every field that the app's R also has
 * under the same name must hold the same number. The resource table must also turn that number
 * back into the same type and entry name.
 */
package com.zalratec.finding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 相机包里提交的 R 编号必须与构建出的资源表一致。 */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void committedCameraIdsResolveUnderTheirNumbers() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int checked = 0;
        for (Class<?> committed : new Class<?>[]{com.dortefen.wbsdkwrapper.R.class, com.dortefen.camera.R.class}) {
            for (Class<?> type : committed.getClasses()) {
                // styleable fields hold int arrays and attribute indexes, not resource ids, so
                // they cannot be checked this way.
                if (type.getSimpleName().equals("styleable")) {
                    continue;
                }
                Class<?> built;
                try {
                    // A resource type with no class in the app's R, or a field it lacks, is
                    // skipped rather than failed.
                    built = Class.forName(R.class.getName() + "$" + type.getSimpleName());
                } catch (ClassNotFoundException e) {
                    continue;
                }
                for (Field f : type.getFields()) {
                    Field b;
                    try {
                        b = built.getField(f.getName());
                    } catch (NoSuchFieldException e) {
                        continue;
                    }
                    String name = type.getSimpleName() + "/" + f.getName();
                    assertEquals(name, f.getInt(null), b.getInt(null));
                    // The expected text is the nested class name, a slash, then the field name
                    // (for a field in the layout class, layout/ followed by its name), and the
                    // resource table must produce exactly that for the number.
                    assertEquals(name, name, res.getResourceTypeName(f.getInt(null)) + "/" + res.getResourceEntryName(f.getInt(null)));
                    checked++;
                }
            }
        }
        // Fails if every lookup was skipped, since otherwise the test would pass with nothing
        // compared.
        assertTrue(checked > 0);
    }
}
