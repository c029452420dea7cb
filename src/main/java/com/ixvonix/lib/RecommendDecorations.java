package com.ixvonix.lib;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Item decorations of the recommend grids. */
public final class RecommendDecorations {
    private RecommendDecorations() {
    }

    /** Spreads fixed-width cards evenly over the row, with edge spacing and a gap between rows. */
    public static class RecommendItemDecoration extends RecyclerView.ItemDecoration {
        private final Builder options;

        private RecommendItemDecoration(Builder builder) {
            options = builder;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            int columns = Math.max(1, options.columnCount);
            int column = position % columns;
            int free = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight()
                    - 2 * options.edgeSpacing - columns * options.itemWidth;
            float gap = columns > 1 ? Math.max(0, free) / (float) (columns - 1) : 0;
            // Each card starts at edge + column * (width + gap); its slot is width of the row / columns.
            float slot = (parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight()) / (float) columns;
            outRect.left = Math.round(options.edgeSpacing + column * (options.itemWidth + gap) - column * slot);
            outRect.top = position >= columns ? Math.round(options.verticalGap) : 0;
        }

        /** Collects the card width, column count, edge spacing and row gap. */
        public static class Builder {
            private int itemWidth;
            private int columnCount = 1;
            private int edgeSpacing;
            private float verticalGap;

            public Builder setItemWidth(int itemWidth) {
                this.itemWidth = itemWidth;
                return this;
            }

            public Builder setColumnCount(int columnCount) {
                this.columnCount = columnCount;
                return this;
            }

            public Builder setEdgeSpacing(int edgeSpacing) {
                this.edgeSpacing = edgeSpacing;
                return this;
            }

            public Builder setVerticalGap(float verticalGap) {
                this.verticalGap = verticalGap;
                return this;
            }

            public RecommendItemDecoration build() {
                return new RecommendItemDecoration(this);
            }
        }
    }
}
