/*
 * Edits one day's wedge. Three number fields feed a live sum (add - out + addExtra), a date picker
 * sets the day, and the done button writes a Wedge row and a matching Total row keyed by the same
 * date, then closes. The date lives in a field so the picker callback and the save read the same
 * value. Both inserts replace on conflict, so saving on a day that already has rows overwrites
 * them.
 */
package ru.talvovio.splitter

import android.app.DatePickerDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import ru.talvovio.splitter.data.WedgeDataBase
import ru.talvovio.splitter.model.Total
import ru.talvovio.splitter.model.Wedge
import ru.talvovio.splitter.util.util
import java.util.Calendar
import java.util.GregorianCalendar

/**
 * Records a new wedge, or the one passed under [WEDGE], which is then saved over its row.
 */
class WedgeEditActivity : AppCompatActivity() {

    /**
     * Start of the chosen day in local milliseconds; set in onCreate before anything reads it.
     */
    private var date = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wedge_edit)
        val dateEdit = findViewById<EditText>(R.id.date_edit)
        val addEdit = findViewById<EditText>(R.id.add_edit)
        val outEdit = findViewById<EditText>(R.id.out_edit)
        val addExtraEdit = findViewById<EditText>(R.id.add_extra_edit)
        val investEdit = findViewById<EditText>(R.id.invest_edit)
        val sumValue = findViewById<TextView>(R.id.sum_value)
        // Recomputed from the current texts on each call; e.g. 100, 20.5 and 5 give 84.5.
        val sum = { number(addEdit) - number(outEdit) + number(addExtraEdit) }
        val showSum = { sumValue.text = util.num2String(sum()) }

        // Null when opened for a new wedge; the fields then stay empty and count as zero.
        val wedge = intent.getSerializableExtra(WEDGE) as Wedge?
        date = wedge?.date ?: startOfDay(Calendar.getInstance())
        if (wedge != null) {
            addEdit.setText(util.num2String(wedge.add))
            outEdit.setText(util.num2String(wedge.out))
            addExtraEdit.setText(util.num2String(wedge.addExtra))
            investEdit.setText(util.num2String(wedge.invest))
        }
        dateEdit.setText(util.getFormattedDate(date))
        // The watcher is added only below, so the setText calls above don't update the label; this
        // call fills it.
        showSum()

        dateEdit.setOnClickListener {
            val shown = Calendar.getInstance().apply { timeInMillis = date }
            // Months are 0-based as in Calendar, both when seeding the picker and in the callback,
            // where GregorianCalendar gives midnight local time of the picked day.
            DatePickerDialog(this, { _, year, month, day ->
                date = GregorianCalendar(year, month, day).timeInMillis
                dateEdit.setText(util.getFormattedDate(date))
            }, shown[Calendar.YEAR], shown[Calendar.MONTH], shown[Calendar.DAY_OF_MONTH]).show()
        }
        val sumWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = showSum()
        }
        // The invest field is left out because it isn't part of the sum.
        listOf(addEdit, outEdit, addExtraEdit).forEach { it.addTextChangedListener(sumWatcher) }

        findViewById<TextView>(R.id.done_button).setOnClickListener {
            // The Total row reuses this same sum, so the two tables agree for the date.
            val wedgeSum = sum()
            val invest = number(investEdit)
            val dao = WedgeDataBase.getDataBase(this).getWedgeDao()
            lifecycleScope.launch {
                dao.insertWedge(Wedge(date, number(addEdit), number(outEdit), number(addExtraEdit), invest, wedgeSum))
                dao.insertTotal(Total(date, wedgeSum, invest))
                // Runs only after both suspend inserts return; an insert that throws never reaches
                // finish.
                finish()
            }
        }
    }

    /** An empty or unreadable number field counts as 0. */
    private fun number(edit: EditText) = edit.text.toString().toDoubleOrNull() ?: 0.0

    /**
     * Drops the time of day: 15:30 on a day becomes 00:00 of that day, so each day maps to one
     * key.
     */
    private fun startOfDay(day: Calendar) =
        GregorianCalendar(day[Calendar.YEAR], day[Calendar.MONTH], day[Calendar.DAY_OF_MONTH]).timeInMillis

    companion object {
        /**
         * Intent extra key whose value is a Serializable Wedge.
         */
        const val WEDGE = "wedge"
    }
}
