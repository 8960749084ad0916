/*
 * Places count items in a compact block centred inside a rows-by-columns grid and maps each grid
 * position to the item index it shows. Positions use rows as the line stride, and mapIndex returns
 * -1 for positions outside the block.
 */
package ui.widget;

import android.util.SparseIntArray;

public class GridIndexMapper {
    private final SparseIntArray indexMap = new SparseIntArray();

    public GridIndexMapper(int rows, int columns, int count) {
        // With any non-positive argument, or with count filling the whole grid, the map stays
        // empty and mapIndex passes indexes through unchanged.
        if (rows > 0 && columns > 0 && count > 0 && count < rows * columns) {
            double aspectRatio = (double) rows / (double) columns;
            double rootW = Math.sqrt((double) count * aspectRatio);
            double rootH = Math.sqrt((double) count / aspectRatio);
            double gridW;
            double gridH;
            // Picks the floor/ceil pairing whose area is closer to count, with ties going to the
            // wider block; if the area is still short, the smaller side grows by one.
            if (Math.abs(Math.floor(rootW) * Math.ceil(rootH) - (double) count)
                    < Math.abs(Math.ceil(rootW) * Math.floor(rootH) - (double) count)) {
                gridW = Math.floor(rootW);
                gridH = Math.ceil(rootH);
            } else {
                gridW = Math.ceil(rootW);
                gridH = Math.floor(rootH);
            }

            if (gridW * gridH < (double) count) {
                if (gridH < gridW) {
                    ++gridH;
                } else {
                    ++gridW;
                }
            }

            double offsetX = ((double) rows - gridW) / 2.0D;
            double offsetY = ((double) columns - gridH) / 2.0D;
            int startX;
            int startY;
            if ((rows & 1) == 0 && count < 3) {
                startX = (int) Math.floor(offsetX);
                startY = (int) Math.floor(offsetY);
            } else {
                startX = (int) Math.round(offsetX);
                startY = (int) Math.round(offsetY);
            }

            // Example with rows 4, columns 4 and count 4: the block is 2 by 2, both offsets round
            // to 1, startIndex is 5, and positions 5, 6, 9 and 10 map to items 0 to 3.
            int startIndex = startX + startY * rows;

            for (int index = 0; index < count; ++index) {
                int column = index % (int) gridW;
                int row = (int) Math.floor((double) index / gridW);
                this.indexMap.put(startIndex + column + row * rows, index);
            }
        }

    }

    public int mapIndex(int originalIndex) {
        return this.indexMap.size() == 0 ? originalIndex : this.indexMap.get(originalIndex, -1);
    }
}
