/*
 * Shows three running sums from the totals table. Each is a Room Flow collected while the
 * fragment's view lives, so the numbers follow every insert and delete.
 */
package ru.talvovio.splitter

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import ru.talvovio.splitter.data.WedgeDataBase
import ru.talvovio.splitter.util.util

class StatisticFragment : Fragment(R.layout.fragment_statistic) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val dao = WedgeDataBase.getDataBase(requireContext()).getWedgeDao()
        show(view.findViewById(R.id.all_wedges_sum_value), dao.getSumWedges())
        show(view.findViewById(R.id.invests_sum_value), dao.getSumInvests())
        // The cutoff is taken once, when the view is created. Totals dated after it stay out, and
        // the value is wedges minus invests up to that moment.
        show(view.findViewById(R.id.current_wedges_sum_value), dao.getSumWedgesOnDate(System.currentTimeMillis()))
    }

    private fun show(textView: TextView, sum: Flow<Double?>) {
        // Tied to the view lifecycle, so collection stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            // SUM over no rows gives null, which is shown as the null_number_value text.
            sum.collect { textView.text = it?.let(util::num2String) ?: getString(R.string.null_number_value) }
        }
    }
}
