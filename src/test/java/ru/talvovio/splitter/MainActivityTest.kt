/*
 * Drives MainActivity through Robolectric. It checks that the activity opens on the list, writes a
 * PNG of that first screen, then switches to statistics and back through the bottom navigation.
 */
package ru.talvovio.splitter

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Native graphics mode makes decor.draw render real pixels into the saved picture.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest : AppTest() {

    @Test
    fun startsOnTheListAndSwitchesScreens() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val screen = { activity.supportFragmentManager.findFragmentById(R.id.place_holder) }
        val navigation = activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        assertTrue(screen() is WedgeListFragment)
        assertTrue(navigation.isShown)

        // The picture of the start screen that the README's start command leaves.
        val decor = activity.window.decorView
        val picture = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(picture))
        // The target folder must already exist, or outputStream throws FileNotFoundException.
        File("target/start-screen.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }

        navigation.selectedItemId = R.id.bottom_menu_item_wedge_statistic
        // Fragment transactions are committed asynchronously; idling the main looper runs them
        // before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen() is StatisticFragment)
        navigation.selectedItemId = R.id.bottom_menu_item_wedge_list
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen() is WedgeListFragment)
    }
}
