package com.galrilor.android.plugin.sports;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrilor.android.plugin.sports.DataModel.SubMatchType;
import com.galrilor.android.plugin.sports.activity.MatchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import bettingserver.BettingServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): serves stubs/' data on 127.0.0.1, opens the sports screen
 * under Robolectric with the sport id of -Dgameid (football "1" when none), waits for the list,
 * prints the visible page's rows and saves a picture of the screen to target/start-<gameid>.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h720dp")
public class Start {

    @Test
    public void start() throws Exception {
        String gameid = System.getProperty("gameid", "1");
        BettingServer server = BettingServer.start("stubs/betting-data.json");
        try {
            MatchActivity activity = launch(gameid, server.url()).get();
            Fragment page = visiblePage(activity);
            await(() -> loaded(page));
            System.out.println("Sport " + gameid + ", page " + ((SubMatchType) page.getArguments().getSerializable("SubMatchType")).name + ":");
            for (String row : rows(page))
                System.out.println(row);
            View screen = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File picture = new File("target/start-" + gameid + ".png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: " + picture.getPath());
        } finally {
            server.stop();
        }
    }

    /** Starts the sports screen as the host does: the sport id and the server addresses. */
    public static ActivityController<MatchActivity> launch(String gameid, String urls) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchActivity.class)
                .putExtra("gameid", gameid).putExtra("urls", urls);
        return Robolectric.buildActivity(MatchActivity.class, intent).setup();
    }

    /** Runs the main thread until the condition holds, for at most ten seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    public static Fragment visiblePage(MatchActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (fragment.getUserVisibleHint())
                return fragment;
        throw new AssertionError("no visible page");
    }

    /** The list shows rows, or the no-data or maintenance view shows. */
    public static boolean loaded(Fragment page) {
        View view = page.getView();
        RecyclerView list = view.findViewById(R.id.rv_list);
        return (list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0)
                || view.findViewById(R.id.in_no_data).getVisibility() == View.VISIBLE
                || view.findViewById(R.id.in_os_maintain).getVisibility() == View.VISIBLE;
    }

    /** Each shown row of the page's list as the texts of its visible views. */
    public static List<String> rows(Fragment page) {
        RecyclerView list = page.getView().findViewById(R.id.rv_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            rows.add(text(list.getChildAt(i)).trim());
        return rows;
    }

    /** The texts of a view's visible text views, joined with " ". */
    public static String text(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return "";
        if (view instanceof TextView)
            return ((TextView) view).getText() + " ";
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                text.append(text(((ViewGroup) view).getChildAt(i)));
        return text.toString();
    }
}
