// Plays the part of the clock widget app that loads this pack; that app is not part of this project.
// Run it with: mvn -q test -Dtest=ClockWidgetHostExample [-Dsecond=N]
package de.bradanix.clock_widget_pack_glass;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import java.time.LocalTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClockWidgetHostExample {
    /**
     * The pack is reached only by this package name, and every resource below is looked up by name
     * in it, as the host app does.
     */
    private static final String PACK = "de.bradanix.clock_widget_pack_glass";

    @Test
    public void showPack() throws Exception {
        Context host = RuntimeEnvironment.getApplication();
        // The pack's resources come from a context for its package, not from the host's own
        // resources.
        Context pack = host.createPackageContext(PACK, 0);
        Resources res = pack.getResources();
        // The system property "second" overrides the frame to show. Without it, the current second
        // (0 to 59) is used, so -Dsecond=7 picks each style's "_second_hand_7" drawable.
        int second = Integer.getInteger("second", LocalTime.now().getSecond());

        System.out.println("Pack: " + pack.getApplicationInfo().loadLabel(pack.getPackageManager())
                + " (name " + res.getString(res.getIdentifier("pack_name", "string", PACK))
                + ", key " + res.getString(res.getIdentifier("pack_key", "string", PACK)) + ")");
        System.out.println("Second: " + second);

        String[] keys = res.getStringArray(res.getIdentifier("list_style_item_keys", "array", PACK));
        String[] labels = res.getStringArray(res.getIdentifier("list_style_item_labels", "array", PACK));
        // The keys and labels arrays are paired by index, so labels[i] is the display name of
        // keys[i].
        for (int i = 0; i < keys.length; i++) {
            int layout = res.getIdentifier(keys[i] + "_widget", "layout", PACK);
            int preview = res.getIdentifier(keys[i] + "_preview", "drawable", PACK);
            // For key "inner_angular" and second 7, this looks up "inner_angular_second_hand_7".
            // getIdentifier returns 0 if no drawable has that name.
            int frame = res.getIdentifier(keys[i] + "_second_hand_" + second, "drawable", PACK);

            RemoteViews views = new RemoteViews(PACK, layout);
            // The image change is only recorded here. It takes effect when apply inflates the
            // layout into a fresh parent, which is how a widget host shows RemoteViews.
            views.setImageViewResource(R.id.second_hand, frame);
            View root = views.apply(host, new FrameLayout(host));
            ImageView secondHand = root.findViewById(R.id.second_hand);

            System.out.println(labels[i] + " [" + keys[i] + "]: layout " + res.getResourceEntryName(layout)
                    + ", preview " + res.getResourceEntryName(preview)
                    + "; shows root " + res.getResourceEntryName(root.getId())
                    + ", clock " + root.findViewById(R.id.clock).getClass().getSimpleName()
                    + ", second hand " + res.getResourceEntryName(shadowOf(secondHand.getDrawable()).getCreatedFromResId()));
        }
    }
}
