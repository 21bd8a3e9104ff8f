/*
 * Checks the pack's resources as a host app would find them: by name and type inside the pack's
 * package, with RemoteViews inflated into a new FrameLayout. The find and apply helpers share one
 * application context, so every test resolves names the same way. Each style key must have a
 * widget layout, a preview, a background and sixty second-hand frames. Each layout must inflate to
 * a root holding an AnalogClock and an ImageView that shows whichever frame is set on it. A last
 * check ties every generated R constant back to its own type and entry name.
 */
package de.bradanix.clock_widget_pack_glass;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.view.View;
import android.widget.AnalogClock;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pack's resources as the clock widget app loads them: by name, in the pack's package. */
@RunWith(RobolectricTestRunner.class)
public class PackTest {
    /**
     * The expected style keys in their exact order; assertArrayEquals also fails if the order
     * changes.
     */
    private static final String[] KEYS = {"inner_angular", "inner_circular", "outer_angular", "outer_circular"};

    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources resources = context.getResources();
    private final String pack = context.getPackageName();

    /**
     * getIdentifier returns 0 when no resource has the name, so callers test against 0.
     */
    private int find(String name, String type) {
        return resources.getIdentifier(name, type, pack);
    }

    private View apply(RemoteViews views) {
        return views.apply(context, new FrameLayout(context));
    }

    @Test
    public void packIdentity() {
        ApplicationInfo info = context.getApplicationInfo();
        assertEquals(R.string.app_name, info.labelRes);
        assertEquals(R.drawable.icon, info.icon);
        assertEquals(resources.getString(R.string.app_name), info.loadLabel(context.getPackageManager()).toString());
        // The pack key must be exactly "glass"; the pack name only has to be non-empty.
        assertEquals("glass", resources.getString(find("pack_key", "string")));
        assertTrue(resources.getString(find("pack_name", "string")).length() > 0);
    }

    @Test
    public void styleListNamesEachStylesResources() {
        String[] keys = resources.getStringArray(find("list_style_item_keys", "array"));
        String[] labels = resources.getStringArray(find("list_style_item_labels", "array"));
        assertArrayEquals(KEYS, keys);
        assertEquals(keys.length, labels.length);
        for (String key : keys) {
            // The key is the assertion message, so a failure names the style whose resource is
            // missing.
            assertNotEquals(key, 0, find(key + "_widget", "layout"));
            assertNotEquals(key, 0, find(key + "_preview", "drawable"));
            // Frames run from 0 to 59, one for each second, matching the second values the host
            // can request.
            for (int second = 0; second < 60; second++) {
                assertNotEquals(key + " " + second, 0, find(key + "_second_hand_" + second, "drawable"));
            }
        }
    }

    @Test
    public void widgetLayoutHoldsBackgroundClockAndSecondHand() {
        for (String key : KEYS) {
            View root = apply(new RemoteViews(pack, find(key + "_widget", "layout")));
            assertEquals(key, R.id.layout, root.getId());
            // The background is compared by the resource the drawable was built from, which must
            // be the key plus "_background".
            assertEquals(key, find(key + "_background", "drawable"), shadowOf(root.getBackground()).getCreatedFromResId());
            assertTrue(key, root.findViewById(R.id.clock) instanceof AnalogClock);
            assertTrue(key, root.findViewById(R.id.second_hand) instanceof ImageView);
        }
    }

    @Test
    public void secondHandShowsTheFrameSet() {
        for (String key : KEYS) {
            // Frame 42 stands in for any second; the test checks that the frame set through
            // RemoteViews is the one the ImageView ends up showing.
            int frame = find(key + "_second_hand_42", "drawable");
            RemoteViews views = new RemoteViews(pack, find(key + "_widget", "layout"));
            views.setImageViewResource(R.id.second_hand, frame);
            ImageView secondHand = apply(views).findViewById(R.id.second_hand);
            assertEquals(key, frame, shadowOf(secondHand.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void everyConstantInRNamesItsOwnResource() throws IllegalAccessException {
        // Each nested class of R (such as R.id or R.drawable) is named after a resource type. Each
        // static field must resolve to a resource of that type whose entry name matches the field
        // name.
        for (Class<?> type : R.class.getClasses()) {
            for (Field field : type.getFields()) {
                // Passing null is allowed because R's fields are static.
                int id = field.getInt(null);
                assertEquals(field.getName(), type.getSimpleName(), resources.getResourceTypeName(id));
                assertEquals(field.getName(), resources.getResourceEntryName(id));
            }
        }
    }
}
