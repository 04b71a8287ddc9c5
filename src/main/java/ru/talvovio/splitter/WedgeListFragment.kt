/*
 * Lists every wedge newest first and routes the actions on them. A tap or the add button opens the
 * edit screen, and the context menu deletes or shares a wedge. The list comes from a Room Flow
 * collected while the view lives, so changes made anywhere show up without a manual refresh. A
 * placeholder is shown instead when there are no wedges.
 */
package ru.talvovio.splitter

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.launch
import ru.talvovio.splitter.data.WedgeDataBase
import ru.talvovio.splitter.model.Total
import ru.talvovio.splitter.model.Wedge
import ru.talvovio.splitter.util.util

class WedgeListFragment : Fragment(R.layout.fragment_wedge_list) {

    /**
     * Lazy because requireContext works only once the fragment is attached, not when field
     * initializers run.
     */
    private val dao by lazy { WedgeDataBase.getDataBase(requireContext()).getWedgeDao() }

    private val adapter = WedgeAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        val placeHolder = view.findViewById<View>(R.id.wedge_list_place_holder)
        view.findViewById<View>(R.id.floating_action_button_add).setOnClickListener { openWedge(null) }
        viewLifecycleOwner.lifecycleScope.launch {
            // Each emission swaps the whole list, and notifyDataSetChanged redraws every row since
            // no diff is computed.
            dao.getAllWedges().collect { wedges ->
                adapter.wedges = wedges
                adapter.notifyDataSetChanged()
                placeHolder.visibility = if (wedges.isEmpty()) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * A null wedge gives a null extra, which the edit screen reads as a new wedge.
     */
    private fun openWedge(wedge: Wedge?) {
        startActivity(Intent(requireContext(), WedgeEditActivity::class.java).putExtra(WedgeEditActivity.WEDGE, wedge))
    }

    /**
     * Room deletes by primary key, so only the date of the Total built here has to match its row;
     * its other values don't take part.
     */
    private fun deleteWedge(wedge: Wedge) {
        lifecycleScope.launch {
            dao.deleteWedge(wedge)
            dao.deleteTotal(Total(wedge.date, wedge.sum, wedge.invest))
        }
    }

    private fun sendWedge(wedge: Wedge) {
        // Six lines of "title: value"; e.g. a sum of 85.0 ends the text with the sum title
        // followed by ": 85.00".
        val text = listOf(
            R.string.date_title to util.getFormattedDate(wedge.date),
            R.string.date_income to util.num2String(wedge.add),
            R.string.consumption_title to util.num2String(wedge.out),
            R.string.extra_income_title to util.num2String(wedge.addExtra),
            R.string.investments_title to util.num2String(wedge.invest),
            R.string.sum_title to util.num2String(wedge.sum)
        ).joinToString("\n") { (title, value) -> "${getString(title)}: $value" }
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        // The chooser lets the user pick any app that takes plain text.
        startActivity(Intent.createChooser(send, getString(R.string.item_context_menu_send)))
    }

    /**
     * Inner, so rows can call the fragment's open, delete and send methods and use its
     * layoutInflater.
     */
    private inner class WedgeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Must be assigned before notifyDataSetChanged, since the counts and binds read it.
         */
        var wedges = listOf<Wedge>()

        override fun getItemCount() = wedges.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(layoutInflater.inflate(R.layout.wedge_item, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val wedge = wedges[position]
            val item = holder.itemView
            item.findViewById<TextView>(R.id.item_date).text = util.getFormattedDate(wedge.date)
            item.findViewById<TextView>(R.id.item_sum).text = util.num2String(wedge.sum)
            // Listeners are set anew on each bind, so a recycled row acts on the wedge it now
            // shows.
            item.setOnClickListener { openWedge(wedge) }
            // The menu is built on each long press, and its item listeners capture this row's
            // wedge.
            item.setOnCreateContextMenuListener { menu, _, _ ->
                requireActivity().menuInflater.inflate(R.menu.item_context_menu, menu)
                menu.findItem(R.id.item_context_menu_delete).setOnMenuItemClickListener { deleteWedge(wedge); true }
                menu.findItem(R.id.item_context_menu_send).setOnMenuItemClickListener { sendWedge(wedge); true }
            }
        }
    }
}
