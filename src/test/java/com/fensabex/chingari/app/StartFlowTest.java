package com.fensabex.chingari.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.fensabex.chingari.app.Main_Menu.MainMenuActivity;
import com.fensabex.chingari.app.Main_Menu.MainMenuFragment;
import com.fensabex.chingari.app.bean.ChooseLanguage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest extends AppTestCase {

    @Test
    public void languageChoiceSavesTheCheckedLanguagesAndOpensTheMainMenu() throws Exception {
        final ChooseLanguage chooser = Robolectric.buildActivity(ChooseLanguage.class).setup().get();
        final RecyclerView list = chooser.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 3);

        chooser.findViewById(R.id.btnNext).performClick();

        assertEquals("हिन्दी,English", prefs.getString("language", ""));
        Intent next = shadowOf(chooser).getNextStartedActivity();
        assertEquals(MainMenuActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(MainMenuActivity.class, next).setup();
        assertEquals(5, MainMenuFragment.tabLayout.getTabCount());
    }
}
