/*
 * Checks the data manager's card, grid and water-icon logic through the shared instance that
 * getInstance returns for the test app. Grids are strings of nine cells joined by "-", each 0, 1
 * or 2, and twos counts the 2 cells, which act as prize cells. Cards are checked per date for
 * their count, their reward kinds and whether a second read returns the stored set. The water-icon
 * test steps through a countdown of 1200 whose reset depends on the step-money balance, so its
 * calls must stay in this order.
 */
package com.pelrara.town.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelrara.town.DataBean.Card;
import com.pelrara.town.DataBean.WalkData;
import com.pelrara.town.StepMoneyStore;
import com.pelrara.town.TownTestCase;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class HubDataManagerTest extends TownTestCase {

    private HubDataManager data() {
        return HubDataManager.getInstance(app());
    }

    /** The number of "2" cells of a nine-cell grid of 0, 1 and 2. */
    private static int twos(String grid) {
        // A well-formed grid such as "2-1-2-0-2-1-0-0-1" splits into nine parts and holds three
        // twos.
        String[] cells = grid.split("-");
        assertEquals(9, cells.length);
        int twos = 0;
        for (String cell : cells) {
            assertTrue(cell.matches("[012]"));
            twos += cell.equals("2") ? 1 : 0;
        }
        return twos;
    }

    /**
     * Gathers the four slot values in slot order so they can be compared as one array.
     */
    private static int[] values(WalkData icon) {
        return new int[]{icon.getIconValue0(), icon.getIconValue1(), icon.getIconValue2(), icon.getIconValue3()};
    }

    private static void assertValuesIn(WalkData icon, int min, int max) {
        for (int value : values(icon)) {
            assertTrue(value >= min && value <= max);
        }
    }

    @Test
    public void eachDateGetsFifteenStoredCardsWithAtMostFiveSmallOnes() {
        List<Integer> small = Arrays.asList(3, 5, 10, 20, 50);
        List<Integer> big = Arrays.asList(200, 500, 1200, 300, 2000, 3000);
        // Days 10 to 29 keep a two-digit day in every date string, for example "2000-01-10
        // 06:00:00".
        for (int day = 10; day < 30; day++) {
            String date = "2000-01-" + day + " 06:00:00";
            List<Card> cards = data().getCardsForDate(date);
            assertEquals(15, cards.size());
            int smallCount = 0;
            for (Card card : cards) {
                assertEquals(date, card.getDateTime());
                assertEquals(0, card.getStatus());
                assertTrue(card.getCardResource().startsWith("card/"));
                // Reward type 0 marks a small reward, with at most two prize cells; every other
                // card must be type 1, with a big number and at most three prize cells.
                if (card.getRewardType() == 0) {
                    smallCount++;
                    assertTrue(small.contains(card.getRewardNumber()));
                    assertTrue(twos(card.getGridView()) <= 2);
                } else {
                    assertEquals(1, card.getRewardType());
                    assertTrue(big.contains(card.getRewardNumber()));
                    assertTrue(twos(card.getGridView()) <= 3);
                }
            }
            assertTrue(smallCount <= 5);

            // The next call returns the stored set in the same order.
            List<Card> again = data().getCardsForDate(date);
            assertEquals(15, again.size());
            for (int i = 0; i < 15; i++) {
                // Sort key, grid and reward number are compared position by position, so a
                // reshuffle or a redraw on the second read would fail here.
                assertEquals(cards.get(i).getSortKey(), again.get(i).getSortKey());
                assertEquals(cards.get(i).getGridView(), again.get(i).getGridView());
                assertEquals(cards.get(i).getRewardNumber(), again.get(i).getRewardNumber());
            }
        }
    }

    @Test
    public void gridsCapTheirPrizeCellsByBalanceAndRounds() {
        for (int i = 0; i < 100; i++) {
            assertTrue(twos(data().createGrid()) <= 2);
        }

        // Up to a balance of 12 a limited grid holds up to three; each grid with three is a round,
        // and at exactly two rounds the cap is two.
        int rounds = 0;
        // Stops as soon as two three-prize grids have appeared, with 1000 tries as the bound;
        // reaching exactly two proves the round count, and the next 100 grids must stay at two or
        // fewer.
        for (int i = 0; i < 1000 && rounds < 2; i++) {
            int twos = twos(data().createLimitedGrid());
            assertTrue(twos <= 3);
            rounds += twos == 3 ? 1 : 0;
        }
        assertEquals(2, rounds);
        for (int i = 0; i < 100; i++) {
            assertTrue(twos(data().createLimitedGrid()) <= 2);
        }

        // Above 25 the cap is always two.
        StepMoneyStore.getInstance(app()).addMoney(26);
        for (int i = 0; i < 100; i++) {
            assertTrue(twos(data().createLimitedGrid()) <= 2);
        }
    }

    @Test
    public void waterIconsAreDrawnByBalanceClearedAndCountedDown() {
        WalkData icon = data().refreshWaterIcon();
        // A first refresh starts the countdown at 1200 and draws each slot from 20 to 200.
        assertEquals(1200, icon.getCountdown());
        assertValuesIn(icon, 20, 200);
        int[] drawn = values(icon);
        // A read within the cycle keeps the values.
        assertTrue(Arrays.equals(drawn, values(data().refreshWaterIcon())));

        icon = data().clearWaterIconSlot(2);
        // Clearing slot 2 zeroes only that slot; the other three keep the values drawn earlier.
        assertTrue(Arrays.equals(new int[]{drawn[0], drawn[1], 0, drawn[3]}, values(icon)));
        icon = data().consumeWaterIcon(icon);
        assertEquals(1199, icon.getCountdown());
        assertEquals(1199, data().refreshWaterIcon().getCountdown());
        // Seconds that passed are taken off once, however often the icons are read.
        icon.setRefreshTime(System.currentTimeMillis() - 100_000);
        data().consumeWaterIcon(icon);
        assertEquals(1098, data().refreshWaterIcon().getCountdown());
        assertEquals(1098, data().refreshWaterIcon().getCountdown());

        // When a cycle has run out, the refresh draws 1 to 5 from a balance of 25 and 0 from 29.
        StepMoneyStore.getInstance(app()).addMoney(25);
        icon.setRefreshTime(0);
        data().consumeWaterIcon(icon);
        icon = data().refreshWaterIcon();
        assertEquals(1200, icon.getCountdown());
        assertValuesIn(icon, 1, 5);

        // Four more coins bring the balance to 29, where every slot draws 0.
        StepMoneyStore.getInstance(app()).addMoney(4);
        icon.setRefreshTime(0);
        data().consumeWaterIcon(icon);
        icon = data().refreshWaterIcon();
        assertValuesIn(icon, 0, 0);

        // The countdown's own reset draws 20 to 200 whatever the balance.
        icon.setCountdown(0);
        // A countdown of 0 passed to consume triggers its own reset, back to 1200 with values of
        // 20 to 200, even at a balance of 29.
        icon = data().consumeWaterIcon(icon);
        assertEquals(1200, icon.getCountdown());
        assertValuesIn(icon, 20, 200);
        assertEquals(1200, data().refreshWaterIcon().getCountdown());
    }
}
