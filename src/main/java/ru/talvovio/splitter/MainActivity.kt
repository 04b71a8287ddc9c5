/*
 * Hosts two screens in one container and swaps them from the bottom navigation: the statistic item
 * shows the sums screen, any other item the wedge list.
 */
package ru.talvovio.splitter

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        findViewById<BottomNavigationView>(R.id.bottomNavigationView).setOnItemSelectedListener { item ->
            showScreen(if (item.itemId == R.id.bottom_menu_item_wedge_statistic) StatisticFragment() else WedgeListFragment())
            true
        }
        // Only on a fresh start; after recreation the fragment manager restores the screen it had,
        // and adding one here would replace it.
        if (savedInstanceState == null) showScreen(WedgeListFragment())
    }

    private fun showScreen(fragment: Fragment) {
        // Replace removes whatever fragment the container held.
        supportFragmentManager.beginTransaction().replace(R.id.place_holder, fragment).commit()
    }
}
