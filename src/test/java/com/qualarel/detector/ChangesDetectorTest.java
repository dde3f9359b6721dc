/*
 * Drives ChangesDetector with rows written as "id:content" and records every notification it sends
 * to a ChangesAdapter. The adapter also replays each call on a list of rows. This lets the last
 * test check that the calls, applied in order at their positions, turn the old row order into the
 * new one. show sets up the starting data: it feeds the rows, then discards the resulting calls
 * and resets the rows, so each test sees only the calls from its own second newData.
 */
package com.qualarel.detector;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Nonnull;

import org.junit.Test;

public class ChangesDetectorTest {

    /**
     * Rows are "id:content": the id says which row it is, the content whether it changed.
     */
    private final ChangesDetector<String, String> detector = new ChangesDetector<>(
            new ChangesDetector.Detector<String, String>() {
                @Nonnull
                @Override
                public String apply(@Nonnull String item) {
                    return item;
                }

                @Override
                public boolean matches(@Nonnull String item, @Nonnull String newOne) {
                    // Only the text before the first colon is compared, so "b:1" and "b:2" count
                    // as the same row, while "b:1" and "c:1" do not.
                    return item.split(":")[0].equals(newOne.split(":")[0]);
                }

                @Override
                public boolean same(@Nonnull String item, @Nonnull String newOne) {
                    // Matched rows are the same only when the whole string is equal. "b:1"
                    // becoming "b:2" is therefore reported as a change, not as a remove and an
                    // insert.
                    return item.equals(newOne);
                }
            });

    /**
     * Records the calls and applies them to the rows, as a RecyclerView would.
     */
    private final List<String> calls = new ArrayList<>();
    private final List<String> rows = new ArrayList<>();
    private final ChangesDetector.ChangesAdapter adapter = new ChangesDetector.ChangesAdapter() {
        @Override
        public void notifyItemInserted(int position) {
            calls.add("insert " + position);
            // The adapter is not told which item arrived, so inserted rows hold the text "new".
            // That is why the mixed test expects "new" where "e:1" went.
            rows.add(position, "new");
        }

        @Override
        public void notifyItemRemoved(int position) {
            calls.add("remove " + position);
            // position is an int, so this calls remove by index, not remove by value.
            rows.remove(position);
        }

        @Override
        public void notifyItemMoved(int fromPosition, int toPosition) {
            calls.add("move " + fromPosition + " " + toPosition);
            // The row is removed first and then added at toPosition, so toPosition counts
            // positions in the list after the removal.
            rows.add(toPosition, rows.remove(fromPosition));
        }

        @Override
        public void notifyItemChanged(int position) {
            // A changed row keeps its old text here, so the mixed test still sees "b:1" after
            // "change 2".
            calls.add("change " + position);
        }
    };

    private void show(String... items) {
        detector.newData(adapter, Arrays.asList(items), false);
        // Calls made while loading the starting data are dropped, and the rows are reset to
        // exactly the shown items.
        calls.clear();
        rows.clear();
        rows.addAll(Arrays.asList(items));
    }

    @Test
    public void newRowIsInsertedAtItsPosition() {
        show("a:1", "b:1");
        detector.newData(adapter, Arrays.asList("a:1", "c:1", "b:1"), false);
        // "c:1" matches no old row and sits between a and b in the new data, so there is one
        // insert at position 1.
        assertEquals(Arrays.asList("insert 1"), calls);
    }

    @Test
    public void missingRowIsRemoved() {
        show("a:1", "b:1", "c:1");
        detector.newData(adapter, Arrays.asList("a:1", "c:1"), false);
        // "b:1" has no match in the new data. Removing it at position 1 leaves a and c in order,
        // so nothing moves.
        assertEquals(Arrays.asList("remove 1"), calls);
    }

    @Test
    public void rowWithNewContentIsChanged() {
        show("a:1", "b:1");
        detector.newData(adapter, Arrays.asList("a:1", "b:2"), false);
        // Both ids still match in place. Only b's content differs, so a single change at position
        // 1 is the whole result.
        assertEquals(Arrays.asList("change 1"), calls);
    }

    @Test
    public void mixedNotificationsTurnOldRowsIntoNewOnes() {
        show("a:1", "b:1", "c:1", "d:1");
        detector.newData(adapter, Arrays.asList("d:1", "e:1", "b:2", "a:1"), false);
        // Trace from [a,b,c,d]. "remove 2" drops c, giving [a,b,d]. "move 2 0" gives [d,a,b].
        // "insert 1" gives [d,new,a,b]. "move 3 2" gives [d,new,b,a]. "change 2" then flags b,
        // whose content went from 1 to 2.
        assertEquals(Arrays.asList("d:1", "new", "b:1", "a:1"), rows);
        assertEquals(Arrays.asList("remove 2", "move 2 0", "insert 1", "move 3 2", "change 2"), calls);
    }
}
