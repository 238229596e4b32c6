/*
 * Shows the same tabbed list as StockConvertDoneItemFragment, but with its own show report and an
 * AdapterCallback as item listener. newInstance puts the tab index in the arguments. onCreateView
 * gets the fragment-scoped StockViewModel, inflates the binding and calls initData. initData
 * configures the list and empty view, starts the load for the tab and observes its LiveData. Each
 * emission flips visibility through refreshView.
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

class StockItemFragment : Fragment() {

    lateinit var stockViewModel: StockViewModel
    /**
     * Set in onCreateView and cleared in onDestroy, with no onDestroyView override here; every
     * access asserts non-null.
     */
    var binding: FragmentStockItemBinding? = null

    private fun initData() {
        //yes, no
        StatsReporter.report("show", "no", "", "", "")
        // A new AdapterCallback is created for each created view and handed to the adapter as its
        // item action listener.
        val adapter = MainRecentAdapter(requireContext(), false, AdapterCallback())
        binding!!.recyclerView.addItemDecoration(ToolItemDecoration(requireContext()))
        binding!!.recyclerView.adapter = adapter
        binding!!.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding!!.emptyView.setEmptyImage(Drawables.emptyImage)
        binding!!.emptyView.setEmptyDesc("暂无音频")
        binding!!.emptyView.setEmptyButtonVisible(false)
        // Defaults to 0 when the arguments or the key are absent; 0 picks the unconverted load,
        // and every other value picks the converted one.
        val tabIndex = arguments?.getInt(ARGUMENT_TAB_INDEX) ?: 0
        if (tabIndex == 0) {    //未转换的
            stockViewModel.loadNotConvertData()
            stockViewModel.notConvertData.observe(viewLifecycleOwner) {
                // Null or empty lists count as no data and are not submitted, so refreshView shows
                // the empty view over whatever the adapter held before.
                val hasData = it != null && it.isNotEmpty()
                if (hasData) {
                    adapter.submitList(it)
                }
                refreshView(hasData)
            }
        } else {    //已转换的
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

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    companion object {

        private var ARGUMENT_TAB_INDEX = "tabIndex"

        fun getArgumentTabIndex(): String {
            return ARGUMENT_TAB_INDEX
        }

        fun newInstance(tabIndex: Int): StockItemFragment {
            val bundle = Bundle()
            bundle.putInt(getArgumentTabIndex(), tabIndex)
            val f = StockItemFragment()
            f.arguments = bundle
            return f
        }
    }
}
