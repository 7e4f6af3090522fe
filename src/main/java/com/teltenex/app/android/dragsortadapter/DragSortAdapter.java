package com.teltenex.app.android.dragsortadapter;

import android.graphics.Point;
import android.graphics.PointF;
import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;

/**
 * Base of the lists whose items are reordered by dragging. A holder's startDrag lifts its item
 * with the platform drag and drop; while the item moves over the list, the item under the finger
 * and the dragged one trade places through move(), and the list animates the change. Items are
 * found by their stable ids, so subclasses must return unique ids from getItemId.
 */
public abstract class DragSortAdapter<VH extends DragSortAdapter.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final RecyclerView mRecyclerView;
    /**
     * Id of the item being dragged, NO_ID when none; subclasses hide that item's content.
     */
    private long mDraggingId = RecyclerView.NO_ID;
    /**
     * Last touch on the list, in its coordinates; it places the shadow under the finger.
     */
    private final PointF mLastTouchPoint = new PointF();

    public DragSortAdapter(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        setHasStableIds(true);
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                mLastTouchPoint.set(e.getX(), e.getY());
                return false;
            }
        });
        recyclerView.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                return handleDrag(event);
            }
        });
    }

    /**
     * Position of the item with the given id, or -1 when it is not in the list.
     */
    public abstract int getPositionForId(long id);

    /**
     * Moves the item at fromPosition to toPosition in the data; true when it moved.
     */
    public abstract boolean move(int fromPosition, int toPosition);

    public long getDraggingId() {
        return mDraggingId;
    }

    void startDrag(ViewHolder holder) {
        View itemView = holder.itemView;
        Point touchPoint = new Point((int) (mLastTouchPoint.x - itemView.getLeft()),
                (int) (mLastTouchPoint.y - itemView.getTop()));
        View.DragShadowBuilder shadowBuilder = holder.getShadowBuilder(itemView, touchPoint);
        // Set before the drag starts, so the list answers the drag's first event.
        mDraggingId = holder.getItemId();
        if (itemView.startDragAndDrop(null, shadowBuilder, mDraggingId, 0)) {
            notifyItemChanged(holder.getAdapterPosition());
        } else {
            mDraggingId = RecyclerView.NO_ID;
        }
    }

    private boolean handleDrag(DragEvent event) {
        if (mDraggingId == RecyclerView.NO_ID) {
            return false;
        }
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_LOCATION:
                View over = mRecyclerView.findChildViewUnder(event.getX(), event.getY());
                if (over != null) {
                    int toPosition = mRecyclerView.getChildAdapterPosition(over);
                    int fromPosition = getPositionForId(mDraggingId);
                    if (toPosition != RecyclerView.NO_POSITION && fromPosition >= 0
                            && toPosition != fromPosition && move(fromPosition, toPosition)) {
                        notifyItemMoved(fromPosition, toPosition);
                    }
                }
                break;
            case DragEvent.ACTION_DRAG_ENDED:
                // The dropped item shows its content again.
                int position = getPositionForId(mDraggingId);
                mDraggingId = RecyclerView.NO_ID;
                if (position >= 0) {
                    notifyItemChanged(position);
                }
                break;
            default:
                break;
        }
        return true;
    }

    public static abstract class ViewHolder extends RecyclerView.ViewHolder {
        private final DragSortAdapter<?> mAdapter;

        public ViewHolder(DragSortAdapter<?> adapter, View itemView) {
            super(itemView);
            mAdapter = adapter;
        }

        /**
         * Lifts this item for dragging, usually from a long press.
         */
        public final void startDrag() {
            mAdapter.startDrag(this);
        }

        /**
         * The shadow that follows the finger; by default the item as it looks.
         */
        public View.DragShadowBuilder getShadowBuilder(View itemView, Point touchPoint) {
            final Point grabPoint = touchPoint;
            return new View.DragShadowBuilder(itemView) {
                @Override
                public void onProvideShadowMetrics(Point shadowSize, Point shadowTouchPoint) {
                    super.onProvideShadowMetrics(shadowSize, shadowTouchPoint);
                    shadowTouchPoint.set(Math.max(0, Math.min(grabPoint.x, shadowSize.x)),
                            Math.max(0, Math.min(grabPoint.y, shadowSize.y)));
                }
            };
        }
    }
}
