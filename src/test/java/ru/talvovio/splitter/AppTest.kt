package ru.talvovio.splitter

import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.talvovio.splitter.data.WedgeDataBase
import java.time.Duration

/** Runs each test on a fresh database, as the app gets it. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    /**
     * A getter, so each access goes through getDataBase and picks up the instance built after a
     * reset.
     */
    val dao get() = WedgeDataBase.getDataBase(RuntimeEnvironment.getApplication()).getWedgeDao()

    @After
    fun closeDataBase() {
        WedgeDataBase.instance?.close()
        // Without this, the next test's getDataBase would return the closed database.
        WedgeDataBase.instance = null
    }

    /** Room answers on its own threads: runs the main looper until [actual] gives [expected]. */
    fun <T> assertSoon(expected: T, actual: () -> T) {
        // Up to 100 tries, each with a real 10 ms sleep and 20 ms of main looper time. The final
        // assert reports the last value.
        repeat(100) {
            if (actual() == expected) return
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        assertEquals(expected, actual())
    }
}
