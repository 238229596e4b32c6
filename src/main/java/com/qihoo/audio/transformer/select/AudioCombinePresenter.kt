/*
 * Wires the bottom panel of the audio selection screen used to combine clips: a count label that
 * toggles a reorder list, a confirm button and a divider that closes the list. bindEvents sets the
 * button listeners, then setupList builds the reorder list and starts observing
 * viewModel.mediaList. That list is the single source for the count label, the selection adapter's
 * selected items and the reorder rows. Dragging a row reorders the list in the view model and then
 * refreshes the rows once the drag ends. Opening the panel sends a statistics event naming the
 * types of the selected media.
 */
package com.qihoo.audio.transformer.select

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import norratra.ColorRes
import norratra.StatisticsReporter
import norratra.EventTracker
import com.qihoo.audio.transformer.databinding.ActivityAudioSelectBinding
import com.qihoo.audio.transformer.main.tool.ToolActionEvent
import com.qihoo360.crazyidiom.common.interfaces.ITransformService

class AudioCombinePresenter(
    val activity: AppCompatActivity,
    val viewModel: AudioSelectViewModel,
    val binding: ActivityAudioSelectBinding,
    private val selectAdapter: AudioSelectAdapter?,
) {

    /**
     * Stays null until setupList creates it.
     */
    private var combineAdapter: CombineSelectedAdapter? = null

    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
    private fun setupList() {

        // Removing a row from this list delegates to viewModel.removeMedia.
        combineAdapter = CombineSelectedAdapter(viewModel::removeMedia)
        binding.bottomCombineBinding.listView.apply {
            this.adapter = combineAdapter
            layoutManager = LinearLayoutManager(activity)
            addItemDecoration(
                AudioSelectDecoration(activity)
            )
        }

        binding.bottomBinding.selectedCountText.setOnClickListener { onToggleClick() }

        // Observed with the activity as lifecycle owner; three selected items give the label
        // "重新排序(3)", an empty list the bare label.
        viewModel.mediaList.observe(activity) {
            if (it.isEmpty()) {
                binding.bottomBinding.selectedCountText.text =
                    "重新排序"
            } else {
                binding.bottomBinding.selectedCountText.text =
                    "重新排序(${it.size})"
            }
            // The selection grid gets the same list and is fully redrawn, since the changed
            // selections may sit anywhere in it.
            selectAdapter?.selectedItems = it
            combineAdapter?.submitList(it)
            selectAdapter?.notifyDataSetChanged()
        }
        ItemTouchHelper(object : ItemTouchHelper.Callback() {
            override fun getMovementFlags(
                recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder
            ): Int {
                // Only vertical dragging is allowed; swipe flags are 0, so onSwiped is never
                // triggered and stays empty.
                return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
            }

            override fun onChildDraw(
                c: Canvas,
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                dX: Float,
                dY: Float,
                actionState: Int,
                isCurrentlyActive: Boolean
            ) {
                // The highlight is applied only while a row is being dragged; after the drop the
                // full refresh in onSelectedChanged rebinds the rows.
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    val viewHolder1 = viewHolder as? CombineSelectViewHolder
                    viewHolder1?.binding?.root?.setBackgroundColor(
                        ContextCompat.getColor(
                            activity, ColorRes.DRAG_HIGHLIGHT
                        )
                    )
                }

                super.onChildDraw(
                    c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive
                )
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // The view model's list is moved first and the adapter is then told to animate the
                // same step, for example moveMedia(0, 1) when the top row is dragged past the
                // second.
                val fromPosition = viewHolder.adapterPosition
                val toPosition = target.adapterPosition
                viewModel.moveMedia(fromPosition, toPosition)
                combineAdapter?.notifyItemMoved(fromPosition, toPosition)
                return true
            }

            @SuppressLint("NotifyDataSetChanged")
            override fun onSelectedChanged(
                viewHolder: RecyclerView.ViewHolder?,
                actionState: Int
            ) {
                // A null holder means the drag has ended, so every row is rebound from the
                // reordered list.
                if (viewHolder == null) {
                    combineAdapter?.notifyDataSetChanged()
                }
                super.onSelectedChanged(viewHolder, actionState)
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

            }
        }).attachToRecyclerView(binding.bottomCombineBinding.listView)
    }

    @SuppressLint("SetTextI18n")
    fun bindEvents() {
        // The divider acts as the close control for the reorder panel.
        binding.bottomBinding.confirmButton.setOnClickListener { onConfirmClick() }
        binding.divider.setOnClickListener {
            onCloseClick(it)
        }
        // The reorder list, its observer and its drag helper are created only through this call.
        setupList()
    }

    private fun onConfirmClick() {
        // Combining is left entirely to the view model.
        viewModel.combineAudios()
    }

    private fun onCloseClick(view: View) {
        // The divider and the panel are hidden together, the same as the hide branch of
        // onToggleClick.
        view.visibility = View.GONE
        binding.bottomCombineBinding.root.visibility = View.GONE
    }

    private fun onToggleClick() {
        // The divider's visibility serves as the open or closed state of the panel.
        if (binding.divider.visibility == View.GONE) {
            binding.divider.visibility = View.VISIBLE
            binding.bottomCombineBinding.root.visibility = View.VISIBLE
            combineAdapter?.notifyDataSetChanged()
            // Sent only when opening; the label joins each selected item's mapped type with "|",
            // giving for instance "x|y" for two items, or null if mediaList has no value yet.
            StatisticsReporter.reportEvent(
                "click",
                EventTracker.pageName(ToolActionEvent.AUDIO_COMBINE),
                "sort",
                viewModel.mediaList.value?.joinToString("|") {
                    ITransformService.typeMapper(it.from)
                },
                null
            )
        } else {
            binding.divider.visibility = View.GONE
            binding.bottomCombineBinding.root.visibility = View.GONE
        }
    }
}
