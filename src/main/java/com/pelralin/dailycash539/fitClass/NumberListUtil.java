package com.pelralin.dailycash539.fitClass;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.adapters.BallListRvAdp;

/**
 * Builds the number-ball grid: a RecyclerView and, if asked, a BallListRvAdp. The caller sets the
 * adapter on the RecyclerView itself.
 */
public class NumberListUtil {
    private RecyclerView numListRv;
    private BallListRvAdp ballListRvAdp;

    private NumberListUtil(Builder builder) {
        if (builder.initRv) {
            numListRv = new RecyclerView(builder.context);
            // Half the vertical space above and below, the full horizontal space on each side.
            numListRv.setPadding(builder.horizontalSpace, builder.verticalSpace / 2,
                    builder.horizontalSpace, builder.verticalSpace / 2);
            numListRv.setLayoutManager(new GridLayoutManager(builder.context, builder.spanCount));
            numListRv.setLayoutParams(builder.layoutParams);
            numListRv.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        }
        if (builder.initAdp) {
            ballListRvAdp = new BallListRvAdp();
            if (builder.selectLimit > 0) {
                ballListRvAdp.setSelectLimit(builder.selectLimit);
            }
        }
    }

    /**
     * Null unless the builder was told initRv(true).
     */
    public RecyclerView getNumListRv() {
        return numListRv;
    }

    /**
     * Null unless the builder was told initAdp(true).
     */
    public BallListRvAdp getBallListRvAdp() {
        return ballListRvAdp;
    }

    public static class Builder {
        private Context context;
        private boolean initRv;
        private boolean initAdp;
        private int selectLimit;
        private int spanCount = 6;
        private int verticalSpace;
        private int horizontalSpace;
        private LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        public Builder(Context context) {
            this.context = context;
        }

        public Builder initRv(boolean initRv) {
            this.initRv = initRv;
            return this;
        }

        public Builder initAdp(boolean initAdp) {
            this.initAdp = initAdp;
            return this;
        }

        /**
         * How many balls may be picked. Left unset, the adapter keeps its own limit.
         */
        public Builder setSelectLimit(int selectLimit) {
            this.selectLimit = selectLimit;
            return this;
        }

        /**
         * Columns of the grid, 6 by default.
         */
        public Builder setSpanCount(int spanCount) {
            this.spanCount = spanCount;
            return this;
        }

        public Builder setSpace(int verticalSpace, int horizontalSpace) {
            this.verticalSpace = verticalSpace;
            this.horizontalSpace = horizontalSpace;
            return this;
        }

        /**
         * MATCH_PARENT by WRAP_CONTENT by default.
         */
        public Builder setLayoutParams(LinearLayout.LayoutParams layoutParams) {
            this.layoutParams = layoutParams;
            return this;
        }

        public NumberListUtil build() {
            return new NumberListUtil(this);
        }
    }
}
