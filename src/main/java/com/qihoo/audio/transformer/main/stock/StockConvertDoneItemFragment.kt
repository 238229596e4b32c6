/*
 * Shows one tab of stock audio items as a list, or an empty-state view when there are none.
 * newInstance stores the tab index in the arguments. onCreateView gets the fragment-scoped
 * StockViewModel, inflates the binding and runs initData. initData reports a show event, sets up
 * the adapter without an item listener, starts the load for the chosen tab and observes the
 * matching LiveData. Each emitted list goes to refreshView, which swaps visibility between the
 * list and the empty view.
 */
package com.qihoo.audio.transformer.main.stock

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import common.Drawables
import norratra.StatsReporter
import com.qihoo.audio.transformer.databinding.FragmentStockItemBinding
import com.qihoo.audio.transformer.main.home.MainRecentAdapter
import com.qihoo.audio.transformer.main.home.ToolItemDecoration

class StockConvertDoneItemFragment : Fragment() {

    lateinit var stockViewModel: StockViewModel
    /**
     * Nullable so it can be dropped with the view; every use asserts non-null, so it must only be
     * touched between onCreateView and onDestroyView.
     */
    var binding: FragmentStockItemBinding? = null

    private fun initData() {
        //yes, no
        StatsReporter.report("show", "yes", "", "", "")
        // No item action listener is given here, while StockItemFragment passes an
        // AdapterCallback.
        val adapter = MainRecentAdapter(requireContext(), false, null)
        binding!!.recyclerView.addItemDecoration(ToolItemDecoration(requireContext()))
        binding!!.recyclerView.adapter = adapter
        binding!!.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding!!.emptyView.setEmptyImage(Drawables.emptyImage)
        binding!!.emptyView.setEmptyDesc("暂无音频")
        binding!!.emptyView.setEmptyButtonVisible(false)
        // Missing arguments or a missing key yield 0, so any index other than 0 selects the
        // converted list; for example 1 and 5 both take the else branch.
        val tabIndex = arguments?.getInt(ARGUMENT_TAB_INDEX) ?: 0
        if (tabIndex == 0) {    //未转换
            stockViewModel.loadNotConvertData()
            stockViewModel.notConvertData.observe(viewLifecycleOwner) {
                // Null and empty lists both count as no data. In that case the adapter keeps
                // whatever list it last had, and only the visibility swap hides it.
                val hasData = it != null && it.isNotEmpty()
                if (hasData) {
                    adapter.submitList(it)
                }
                refreshView(hasData)
            }
        } else {    //已转换
            stockViewModel.loadHasConvertData()
            stockViewModel.hasConvertData.observe(viewLifecycleOwner) {
                val hasData = it != null && it.isNotEmpty()
                if (hasData) {
                    adapter.submitList(it)
                }
                refreshView(hasData)
            }
        }
    }

    private fun refreshView(hasData: Boolean) {
        if (!hasData) {
            binding!!.emptyView.visibility = View.VISIBLE
            binding!!.recyclerView.visibility = View.GONE
        } else {
            binding!!.emptyView.visibility = View.GONE
            binding!!.recyclerView.visibility = View.VISIBLE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        stockViewModel =
            ViewModelProvider(this).get(StockViewModel::class.java)
        binding = FragmentStockItemBinding.inflate(inflater, container, false)
        initData()
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Also cleared in onDestroyView, so it does not point at the old views.
        binding = null
    }

    companion object {

        private var ARGUMENT_TAB_INDEX = "tabIndex"

        fun getArgumentTabIndex(): String {
            return ARGUMENT_TAB_INDEX
        }

        fun newInstance(tabIndex: Int): StockConvertDoneItemFragment {
            val bundle = Bundle()
            bundle.putInt(getArgumentTabIndex(), tabIndex)
            val f = StockConvertDoneItemFragment()
            f.arguments = bundle
            return f
        }
    }
}
