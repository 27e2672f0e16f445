/*
 * Keeps the app's daily game state in a local greenDAO SQLite database named hub.db, behind a
 * lazily created singleton. Every public method goes through the one DaoSession opened at
 * construction. Most per-day records are looked up by today's date formatted as yyyy-MM-dd, so a
 * new calendar day starts from fresh rows. Card generation draws reward types, amounts and
 * nine-cell grids at random, and the big-reward grid reads the current money from StepMoneyStore
 * and feeds back into the day's round counter. Red-envelope and water-icon countdowns are stored
 * as start times plus seconds and are recomputed against the clock when read.
 */
package com.pelrara.town.data;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;

import com.locus.town.greendao.CardDao;
import com.locus.town.greendao.ChangeStepDao;
import com.locus.town.greendao.DaoMaster;
import com.locus.town.greendao.DaoSession;
import com.locus.town.greendao.RedEnvelopesDao;
import com.locus.town.greendao.RewardResultDao;
import com.locus.town.greendao.WalletMoneyPersonDao;
import com.locus.town.greendao.WaterIconDao;
import com.pelrara.town.DataBean.Card;
import com.pelrara.town.DataBean.ChangeStep;
import com.pelrara.town.DataBean.RedEnvelopes;
import com.pelrara.town.DataBean.RewardResult;
import com.pelrara.town.DataBean.WalkData;
import com.pelrara.town.DataBean.WalletMoneyPerson;
import com.pelrara.town.StepMoneyStore;
import com.pelrara.town.event.CardChangeEvent;
import com.sdk.SdkManager;
import com.today.step.lib.DateUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.greenrobot.greendao.query.QueryBuilder;

public class HubDataManager {

    /**
     * Single shared instance, created on the first getInstance call and reused after that; context
     * arguments passed on later calls are ignored.
     */
    private static HubDataManager instance;
    /**
     * Context used to open the database; held statically and assigned in the constructor.
     */
    private static Context context;
    /**
     * Monitor for the double-checked creation in getInstance.
     */
    private static Object lock = new Object();
    /**
     * Set by openDatabase; every DAO getter reads through it, so no query can run before init.
     */
    private DaoSession session;
    /**
     * Asset paths under card, one picked at random as each new card's picture; filled once at
     * construction.
     */
    private List<String> cardImages;
    /**
     * Amounts a big-reward card (rewardType 1) can show; one is picked uniformly per card.
     */
    private List<Integer> bigRewardValues;
    /**
     * Amounts a small-reward card (rewardType 0) can show, picked the same way.
     */
    private List<Integer> smallRewardValues;

    private HubDataManager(Context context) {
        // listAssetFiles reads assets through SdkManager.getContext(), not through the argument
        // passed here.
        this.cardImages = listAssetFiles("card");
        this.bigRewardValues = Arrays.asList(200, 500, 1200, 300, 2000, 3000);
        this.smallRewardValues = Arrays.asList(3, 5, 10, 20, 50);

        // The context must be stored before init runs, since openDatabase passes it to the open
        // helper.
        this.context = context;
        this.init();
    }

    /**
     * The unsynchronized null test skips the lock once the instance exists, and the second test
     * inside the lock stops two threads that both saw null from building two managers.
     */
    public static HubDataManager getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new HubDataManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Each call opens a new helper and replaces the session, so cached entities held by the old
     * session are no longer used.
     */
    public void init() {
        openDatabase();
    }

    private DaoSession getSession() {
        return session;
    }

    private ChangeStepDao getChangeStepDao() {
        return this.getSession().getChangeStepDao();
    }

    private RewardResultDao getRewardResultDao() {
        return this.getSession().getRewardResultDao();
    }

    private CardDao getCardDao() {
        return this.getSession().getCardDao();
    }

    private RedEnvelopesDao getRedEnvelopesDao() {
        return this.getSession().getRedEnvelopesDao();
    }

    private WaterIconDao getWaterIconDao() {
        return this.getSession().getWaterIconDao();
    }

    private WalletMoneyPersonDao getWalletMoneyPersonDao() {
        return this.getSession().getWalletMoneyPersonDao();
    }

    /**
     * 連接資料庫
     */
    private void openDatabase() {
        // greenDAO's DevOpenHelper drops and recreates all tables when the schema version rises,
        // so stored rows do not survive such an upgrade.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "hub.db");
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        session = daoMaster.newSession();
    }

    /**
     * Reads today's ChangeStep row; if several rows share the date only the first returned is
     * used, and with none it returns 0 without creating a row.
     */
    public int getTodaySteps() {
        QueryBuilder<ChangeStep> builder = this.getChangeStepDao().queryBuilder();
        builder.where(ChangeStepDao.Properties.Date.eq(DateUtil.format("yyyy-MM-dd")));
        List<ChangeStep> list = builder.list();
        if (list == null || list.size() == 0) {
            return 0;
        }
        return list.get(0).getStep();
    }

    /**
     * Reading the count also creates today's RewardResult row with count 0 when it is missing,
     * which incrementTodayRewardCount relies on.
     */
    public int getTodayRewardCount() {
        RewardResult result = this.getRewardResultDao().queryBuilder().where(RewardResultDao.Properties.Date.eq(DateUtil.format("yyyy-MM-dd"))).unique();
        if (result == null) {
            result = new RewardResult();
            result.setDate(DateUtil.format("yyyy-MM-dd"));
            result.setRewardCount(0);
            this.getRewardResultDao().insert(result);
            return 0;
        }
        return result.getRewardCount();
    }

    /**
     * Expects today's RewardResult row to exist already, as after getTodayRewardCount; with no
     * row, result is null and the call throws.
     */
    public void incrementTodayRewardCount() {
        RewardResult result = this.getRewardResultDao().queryBuilder().where(RewardResultDao.Properties.Date.eq(DateUtil.format("yyyy-MM-dd"))).unique();
        result.setRewardCount(result.getRewardCount() + 1);
        this.getRewardResultDao().update(result);
    }

    /**
     * 每天步數的紀錄
     */
    public void addSteps(int step) {
        // Adds step to today's running total: the first call of a day inserts a row holding step,
        // and later calls add to it, so 300 then 200 leaves 500.
        QueryBuilder<ChangeStep> builder = this.getChangeStepDao().queryBuilder();
        builder.where(ChangeStepDao.Properties.Date.eq(DateUtil.format("yyyy-MM-dd")));
        List<ChangeStep> list = builder.list();
        if (list == null || list.size() == 0) {
            ChangeStep changeStep = new ChangeStep();
            changeStep.setDate(DateUtil.format("yyyy-MM-dd"));
            changeStep.setStep(step);
            this.getChangeStepDao().insert(changeStep);
        } else {
            list.get(0).setStep(list.get(0).getStep() + step);
            this.getChangeStepDao().update(list.get(0));
        }
    }

    /**
     * 獲得日期的卡片狀態，如果沒有則新建
     */
    public List<Card> getCardsForDate(String date) {
        // Drops cached Card entities so the query below returns rows as stored rather than
        // instances already held in the session.
        this.getCardDao().detachAll();
        QueryBuilder<Card> builder = this.getCardDao().queryBuilder();
        builder.where(CardDao.Properties.DateTime.eq(date));
        // SortKey ascending gives the stored display order.
        builder.orderAsc(CardDao.Properties.SortKey);
        List<Card> list = builder.list();
        // No cards exist for this date yet, so a set of 15 is built and stored; later calls for
        // the same date return that set.
        if (list == null || list.size() == 0) {
            list = new ArrayList<>();
            int smallRewardCount = 0, bigRewardCount = 0;
            for (int i = 0; i < 15; i++) {
                Card card = new Card();
                card.setDateTime(date);
                // Needs a non-empty cardImages, since Random.nextInt(0) throws
                // IllegalArgumentException.
                int cardIndex = new Random().nextInt(cardImages.size());
                card.setCardResource(cardImages.get(cardIndex));
                card.setStatus(0);
                // Once five cards have taken the small type in the random branch, each remaining
                // card becomes a big reward with a limited grid.
                if (smallRewardCount >= 5) {
                    card.setRewardType(1);
                    int index = new Random().nextInt(bigRewardValues.size());
                    card.setRewardNumber(bigRewardValues.get(index));
                    card.setGridView(this.createLimitedGrid());
                } else if (bigRewardCount >= 15) {
                    card.setRewardType(0);
                    int index = new Random().nextInt(smallRewardValues.size());
                    card.setRewardNumber(smallRewardValues.get(index));
                    card.setGridView(this.createGrid());
                } else {
                    // Otherwise the type is a coin flip: 0 gives a small amount and a createGrid
                    // layout, 1 gives a big amount and a createLimitedGrid layout that may raise
                    // today's round count.
                    int rewardType = new Random().nextInt(2);
                    card.setRewardType(rewardType);
                    if (rewardType == 0) {
                        smallRewardCount++;
                        int index = new Random().nextInt(smallRewardValues.size());
                        card.setRewardNumber(smallRewardValues.get(index));
                        card.setGridView(this.createGrid());
                    } else {
                        bigRewardCount++;
                        int index = new Random().nextInt(bigRewardValues.size());
                        card.setRewardNumber(bigRewardValues.get(index));
                        card.setGridView(this.createLimitedGrid());
                    }
                }
                list.add(card);
            }
            // All new cards are inserted in one transaction.
            this.getCardDao().insertInTx(list);
            return list;
        } else {
            return list;
        }
    }

    /**
     * Persists the card, then posts a CardChangeEvent on the default EventBus; the event carries
     * no data, so subscribers must read the state again themselves.
     */
    public void updateCard(Card card) {
        this.getCardDao().update(card);
        org.greenrobot.eventbus.EventBus.getDefault().post(new CardChangeEvent());
    }

    /**
     * Builds a nine-cell layout of 0, 1 and 2 joined by dashes, such as 0-2-1-1-0-2-0-1-2, with
     * the number of 2s capped by the money and today's roundCount.
     */
    public String createLimitedGrid() {
        RewardResult result = this.getRewardResultDao().queryBuilder().where(RewardResultDao.Properties.Date.eq(DateUtil.format("yyyy-MM-dd"))).unique();
        // maxHalfMoneyCount caps how many 2s the grid can hold. Above 25 money it stays 2. In the lower
        // bands it is 2 only when roundCount equals the band's value (2, 1, 0, 0), and 3
        // otherwise.
        int maxHalfMoneyCount = 2;
        //總錢<=12
        if (StepMoneyStore.getInstance(SdkManager.getContext()).getMoneyWithIcons() <= 12) {
            if (result == null || result.getRoundCount() != 2) {
                maxHalfMoneyCount = 3;
            } else {
                maxHalfMoneyCount = 2;
            }
        }
        //12<總錢<=16
        else if (StepMoneyStore.getInstance(SdkManager.getContext()).getMoneyWithIcons() <= 16) {
            if (result == null || result.getRoundCount() != 1) {
                maxHalfMoneyCount = 3;
            } else {
                maxHalfMoneyCount = 2;
            }
        }
        //16<總錢<=20
        else if (StepMoneyStore.getInstance(SdkManager.getContext()).getMoneyWithIcons() <= 20) {
            if (result == null || result.getRoundCount() != 0) {
                maxHalfMoneyCount = 3;
            } else {
                maxHalfMoneyCount = 2;
            }
        }
        //20<總錢<=25
        else if (StepMoneyStore.getInstance(SdkManager.getContext()).getMoneyWithIcons() <= 25) {
            if (result == null || result.getRoundCount() != 0) {
                maxHalfMoneyCount = 3;
            } else {
                maxHalfMoneyCount = 2;
            }
        }
        int halfMoneyCount = 0;
        String grid = "";
        for (int i = 0; i < 9; i++) {
            // Once halfMoneyCount reaches maxHalfMoneyCount, the bound drops to 2, so only 0 or 1 can
            // follow and the cap is never exceeded.
            int type = new Random().nextInt(halfMoneyCount == maxHalfMoneyCount ? 2 : 3);

            if (type == 2) {
                halfMoneyCount++;
            }
            grid += type;
            if (i != 8) grid += "-";
        }

        // Only a grid with exactly three 2s counts as a round. Example: money 14 and roundCount 0
        // give a cap of 3; a grid with three 2s raises roundCount to 1, so the next call at the
        // same money gets a cap of 2 and cannot add another round.
        if (halfMoneyCount == 3) {
            this.incrementRoundCount();
        }
        return grid;
    }

    /**
     * Same nine-cell, dash-joined format as createLimitedGrid, but with a fixed cap of two 2s and
     * no effect on the round count; each cell is drawn from 0 to 2 until two 2s appear, then from
     * 0 to 1.
     */
    public String createGrid() {
        int halfMoneyCount = 0;
        String grid = "";
        for (int i = 0; i < 9; i++) {
            int type = new Random().nextInt(halfMoneyCount == 2 ? 2 : 3);
            if (type == 2) {
                halfMoneyCount++;
            }
            grid += type;
            if (i != 8) grid += "-";
        }
        return grid;
    }

    /**
     * Returns today's first flag, or false when today has no RewardResult row; reading does not
     * create the row.
     */
    public boolean isTodayFlagged() {
        RewardResult result = this.getRewardResultDao().queryBuilder().where(RewardResultDao.Properties.Date.eq(DateUtil.format("yyyy-MM-dd"))).unique();
        if (result == null) {
            return false;
        } else {
            return result.getFirstFlag();
        }
    }

    /**
     * Upsert of today's row: a missing row is created with only the date and this flag set here.
     */
    public void setFirstFlag(boolean flag) {
        RewardResult result = this.getRewardResultDao().queryBuilder().where(RewardResultDao.Properties.Date.eq(DateUtil.format("yyyy-MM-dd"))).unique();
        if (result == null) {
            result = new RewardResult();
            result.setDate(DateUtil.format("yyyy-MM-dd"));
            result.setFirstFlag(flag);
            this.getRewardResultDao().insert(result);
        } else {
            result.setFirstFlag(flag);
            this.getRewardResultDao().update(result);
        }
    }

    /**
     * Same upsert as setFirstFlag, applied to the second flag.
     */
    public void setSecondFlag(boolean flag) {
        RewardResult result = this.getRewardResultDao().queryBuilder().where(RewardResultDao.Properties.Date.eq(DateUtil.format("yyyy-MM-dd"))).unique();
        if (result == null) {
            result = new RewardResult();
            result.setDate(DateUtil.format("yyyy-MM-dd"));
            result.setSecondFlag(flag);
            this.getRewardResultDao().insert(result);
        } else {
            result.setSecondFlag(flag);
            this.getRewardResultDao().update(result);
        }
    }

    /**
     * Adds one to today's round count and creates today's row at 1 when it is absent;
     * createLimitedGrid calls this after a grid with three 2s.
     */
    public void incrementRoundCount() {
        RewardResult result = this.getRewardResultDao().queryBuilder().where(RewardResultDao.Properties.Date.eq(DateUtil.format("yyyy-MM-dd"))).unique();
        if (result == null) {
            result = new RewardResult();
            result.setDate(DateUtil.format("yyyy-MM-dd"));
            result.setRoundCount(1);
            this.getRewardResultDao().insert(result);
        } else {
            result.setRoundCount(result.getRoundCount() + 1);
            this.getRewardResultDao().update(result);
        }
    }

    /**
     * Same upsert pattern for the ticket count, which starts at 1 on a new day.
     */
    public void incrementTicketCount() {
        RewardResult result = this.getRewardResultDao().queryBuilder().where(RewardResultDao.Properties.Date.eq(DateUtil.format("yyyy-MM-dd"))).unique();
        if (result == null) {
            result = new RewardResult();
            result.setDate(DateUtil.format("yyyy-MM-dd"));
            result.setTicketCount(1);
            this.getRewardResultDao().insert(result);
        } else {
            result.setTicketCount(result.getTicketCount() + 1);
            this.getRewardResultDao().update(result);
        }
    }

    /**
     * Returns 0 for a day with no row, without inserting one.
     */
    public int getTicketCount() {
        RewardResult result = this.getRewardResultDao().queryBuilder().where(RewardResultDao.Properties.Date.eq(DateUtil.format("yyyy-MM-dd"))).unique();
        if (result == null) {
            return 0;
        } else {
            return result.getTicketCount();
        }
    }

    /**
     * Today's bonus is fixed on first request: nextInt(1001) + 1000 gives 1000 to 2000 inclusive,
     * which is stored and returned by every later call that day. A stored 0 counts as not yet
     * drawn, so a row created by another method gets its amount here.
     */
    public int getOrCreateBonusAmount() {
        RewardResult result = this.getRewardResultDao().queryBuilder().where(RewardResultDao.Properties.Date.eq(DateUtil.format("yyyy-MM-dd"))).unique();
        if (result == null) {
            int amount = new Random().nextInt(1001) + 1000;
            result = new RewardResult();
            result.setDate(DateUtil.format("yyyy-MM-dd"));
            result.setBonusAmount(amount);
            this.getRewardResultDao().insert(result);
            return amount;
        } else {
            if (result.getBonusAmount() == 0) {
                int amount = new Random().nextInt(1001) + 1000;
                result.setBonusAmount(amount);
                this.getRewardResultDao().update(result);
                return amount;
            } else {
                return result.getBonusAmount();
            }
        }
    }

    /**
     * 獲取紅包
     */
    public RedEnvelopes getRedEnvelopes() {
        // The table holds a single RedEnvelopes row. It is created on first use with all eight
        // slots inactive (remaining 0) and with durations in seconds, from 300 up to 43200.
        if (this.getRedEnvelopesDao().queryBuilder().unique() == null) {
            RedEnvelopes redEnvelopes = new RedEnvelopes();
            redEnvelopes.setRemaining1(0);
            redEnvelopes.setDuration1(300);
            redEnvelopes.setRemaining2(0);
            redEnvelopes.setDuration2(600);
            redEnvelopes.setRemaining3(0);
            redEnvelopes.setDuration3(1800);
            redEnvelopes.setRemaining4(0);
            redEnvelopes.setDuration4(3600);
            redEnvelopes.setRemaining5(0);
            redEnvelopes.setDuration5(10800);
            redEnvelopes.setRemaining6(0);
            redEnvelopes.setDuration6(21600);
            redEnvelopes.setRemaining7(0);
            redEnvelopes.setDuration7(32400);
            redEnvelopes.setRemaining8(0);
            redEnvelopes.setDuration8(43200);
            redEnvelopes.setStartTime1(0);
            redEnvelopes.setStartTime2(0);
            redEnvelopes.setStartTime3(0);
            redEnvelopes.setStartTime4(0);
            redEnvelopes.setStartTime5(0);
            redEnvelopes.setStartTime6(0);
            redEnvelopes.setStartTime7(0);
            redEnvelopes.setStartTime8(0);
            this.getRedEnvelopesDao().insert(redEnvelopes);
        }
        // Queried again so one path serves both a new and an existing row; greenDAO's unique
        // throws if more than one row exists.
        RedEnvelopes redEnvelopes = this.getRedEnvelopesDao().queryBuilder().unique();
        final long now = System.currentTimeMillis();
        // 重新計算每個紅包剩餘的秒數，已過期的歸零
        if (redEnvelopes.getRemaining1() != 0) {
            if ((now - redEnvelopes.getStartTime1()) / 1000 - redEnvelopes.getDuration1() > 0) {
                redEnvelopes.setRemaining1(0);
            } else {
                redEnvelopes.setRemaining1(redEnvelopes.getDuration1() - (now - redEnvelopes.getStartTime1()) / 1000);
            }
        }
        if (redEnvelopes.getRemaining2() != 0) {
            if ((now - redEnvelopes.getStartTime2()) / 1000 - redEnvelopes.getDuration2() > 0) {
                redEnvelopes.setRemaining2(0);
            } else {
                redEnvelopes.setRemaining2(redEnvelopes.getDuration2() - (now - redEnvelopes.getStartTime2()) / 1000);
            }
        }
        if (redEnvelopes.getRemaining3() != 0) {
            if ((now - redEnvelopes.getStartTime3()) / 1000 - redEnvelopes.getDuration3() > 0) {
                redEnvelopes.setRemaining3(0);
            } else {
                redEnvelopes.setRemaining3(redEnvelopes.getDuration3() - (now - redEnvelopes.getStartTime3()) / 1000);
            }
        }
        if (redEnvelopes.getRemaining4() != 0) {
            if ((now - redEnvelopes.getStartTime4()) / 1000 - redEnvelopes.getDuration4() > 0) {
                redEnvelopes.setRemaining4(0);
            } else {
                redEnvelopes.setRemaining4(redEnvelopes.getDuration4() - (now - redEnvelopes.getStartTime4()) / 1000);
            }
        }
        if (redEnvelopes.getRemaining5() != 0) {
            if ((now - redEnvelopes.getStartTime5()) / 1000 - redEnvelopes.getDuration5() > 0) {
                redEnvelopes.setRemaining5(0);
            } else {
                redEnvelopes.setRemaining5(redEnvelopes.getDuration5() - (now - redEnvelopes.getStartTime5()) / 1000);
            }
        }
        if (redEnvelopes.getRemaining6() != 0) {
            if ((now - redEnvelopes.getStartTime6()) / 1000 - redEnvelopes.getDuration6() > 0) {
                redEnvelopes.setRemaining6(0);
            } else {
                redEnvelopes.setRemaining6(redEnvelopes.getDuration6() - (now - redEnvelopes.getStartTime6()) / 1000);
            }
        }
        if (redEnvelopes.getRemaining7() != 0) {
            if ((now - redEnvelopes.getStartTime7()) / 1000 - redEnvelopes.getDuration7() > 0) {
                redEnvelopes.setRemaining7(0);
            } else {
                redEnvelopes.setRemaining7(redEnvelopes.getDuration7() - (now - redEnvelopes.getStartTime7()) / 1000);
            }
        }
        if (redEnvelopes.getRemaining8() != 0) {
            if ((now - redEnvelopes.getStartTime8()) / 1000 - redEnvelopes.getDuration8() > 0) {
                redEnvelopes.setRemaining8(0);
            } else {
                redEnvelopes.setRemaining8(redEnvelopes.getDuration8() - (now - redEnvelopes.getStartTime8()) / 1000);
            }
        }
        return redEnvelopes;
    }

    /**
     * Writes the given row back as it is, including remaining values computed by getRedEnvelopes
     * or changed by the caller.
     */
    public void saveCountdowns(RedEnvelopes redEnvelopes) {
        this.getRedEnvelopesDao().update(redEnvelopes);
    }

    /**
     * Keeps one icon row whose four values are redrawn every 1200 seconds. A missing row is first
     * created with fresh values; the row is then either refreshed or has its countdown advanced.
     */
    public WalkData refreshWaterIcon() {
        WalkData icon = this.getWaterIconDao().queryBuilder().unique();
        if (icon == null) {
            icon = new WalkData();
            icon.setCountdown(1200L);
            icon.setRefreshTime(System.currentTimeMillis());
            int minValue = 20;
            int maxValue = 200;
            // Icon values are drawn from [minValue, maxValue]: 20 to 200 by default, 1 to 5 at 25 money or
            // more, and always 0 at 29 or more. The second check must come after the first so that
            // it overrides it.
            if (StepMoneyStore.getInstance(SdkManager.getContext()).getMoneyWithIcons() >= 25) {
                minValue = 1;
                maxValue = 5;
            }
            if (StepMoneyStore.getInstance(SdkManager.getContext()).getMoneyWithIcons() >= 29) {
                minValue = 0;
                maxValue = 0;
            }
            // nextInt(max - min + 1) + min includes both ends: 20 to 200 gives 181 outcomes, and
            // the 29-or-more case becomes nextInt(1), which is always 0.
            icon.setIconValue0(new Random().nextInt(maxValue - minValue + 1) + minValue);
            icon.setIconValue1(new Random().nextInt(maxValue - minValue + 1) + minValue);
            icon.setIconValue2(new Random().nextInt(maxValue - minValue + 1) + minValue);
            icon.setIconValue3(new Random().nextInt(maxValue - minValue + 1) + minValue);
            // save inserts here because the new entity has no key yet.
            this.getWaterIconDao().save(icon);
        }
        icon = this.getWaterIconDao().queryBuilder().unique();
        final long now = System.currentTimeMillis();
        // Refreshes only when more whole seconds have passed than the countdown holds; with
        // countdown 1200, 1201 seconds elapsed redraws the values and 1200 does not.
        if ((now - icon.getRefreshTime()) / 1000 > icon.getCountdown()) {
            //刷新之後
            icon.setCountdown(1200L);
            icon.setRefreshTime(System.currentTimeMillis());
            int minValue = 20;
            int maxValue = 200;
            // Same money bands as in the creation path above.
            if (StepMoneyStore.getInstance(SdkManager.getContext()).getMoneyWithIcons() >= 25) {
                minValue = 1;
                maxValue = 5;
            }
            if (StepMoneyStore.getInstance(SdkManager.getContext()).getMoneyWithIcons() >= 29) {
                minValue = 0;
                maxValue = 0;
            }
            icon.setIconValue0(new Random().nextInt(maxValue - minValue + 1) + minValue);
            icon.setIconValue1(new Random().nextInt(maxValue - minValue + 1) + minValue);
            icon.setIconValue2(new Random().nextInt(maxValue - minValue + 1) + minValue);
            icon.setIconValue3(new Random().nextInt(maxValue - minValue + 1) + minValue);
            this.getWaterIconDao().update(icon);
        } else {
            // Otherwise the stored countdown is reduced by the whole seconds elapsed since
            // refreshTime, and refreshTime moves on by those seconds, so they count once.
            long elapsed = (now - icon.getRefreshTime()) / 1000;
            icon.setCountdown(icon.getCountdown() - elapsed);
            // Example: countdown 1200 and refreshTime 90700 ms ago give elapsed 90, so countdown
            // becomes 1110 and refreshTime moves by 90000 ms, leaving the 700 ms to be counted on
            // the next call.
            icon.setRefreshTime(icon.getRefreshTime() + elapsed * 1000);
            this.getWaterIconDao().update(icon);
        }
        // Returns a fresh query result rather than the local object.
        return this.getWaterIconDao().queryBuilder().unique();
    }

    /**
     * Reads a single stored wallet amount that starts at 2873 on first use. On the first call of a
     * new date it shrinks once by a tenth, rounded down, or by 1 when that tenth is 0, and then
     * records today's date; days skipped in between are not counted separately. Example: 2873
     * becomes 2586, 9 becomes 8, and 0 would become -1, which is clamped to 0.
     */
    public int getWalletMoney() {
        WalletMoneyPerson person = this.getWalletMoneyPersonDao().queryBuilder().unique();
        if (person == null) {
            person = new WalletMoneyPerson();
            person.setDate(DateUtil.format("yyyy-MM-dd"));
            person.setMoney(2873);
            this.getWalletMoneyPersonDao().insert(person);
        } else {
            if (!person.getDate().equalsIgnoreCase(DateUtil.format("yyyy-MM-dd"))) {
                person.setMoney(person.getMoney() - ((person.getMoney() / 10) == 0 ? 1 : (person.getMoney() / 10)));
                if (person.getMoney() < 0) person.setMoney(0);
                person.setDate(DateUtil.format("yyyy-MM-dd"));
                this.getWalletMoneyPersonDao().update(person);
            }
        }
        // Clearing the session empties every DAO's cached entities, so the query below reads the
        // stored row again, including a row just inserted.
        session.clear();
        person = this.getWalletMoneyPersonDao().queryBuilder().unique();
        return person.getMoney();
    }

    /**
     * Zeroes one of the four icon values and stores the row; a slot outside 0 to 3 changes nothing
     * but still writes and returns the row. Expects the row to exist already, as after
     * refreshWaterIcon.
     */
    public WalkData clearWaterIconSlot(int slot) {
        WalkData icon = this.getWaterIconDao().queryBuilder().unique();
        switch (slot) {
            case 0:
                icon.setIconValue0(0);
                break;
            case 1:
                icon.setIconValue1(0);
                break;
            case 2:
                icon.setIconValue2(0);
                break;
            case 3:
                icon.setIconValue3(0);
                break;
        }
        this.getWaterIconDao().update(icon);
        return this.getWaterIconDao().queryBuilder().unique();
    }

    /**
     * Ticks the caller's icon down by one per call and saves it. Once the countdown reaches 0, the
     * next call starts a new 1200-second period with values drawn from 20 to 200, without the
     * money bands that refreshWaterIcon applies.
     */
    public WalkData consumeWaterIcon(WalkData icon) {
        if (icon.getCountdown() - 1 >= 0) {
            icon.setCountdown(icon.getCountdown() - 1);
            this.getWaterIconDao().update(icon);
        } else {
            icon.setCountdown(1200L);
            icon.setRefreshTime(System.currentTimeMillis());
            icon.setIconValue0(new Random().nextInt(200 - 20 + 1) + 20);
            icon.setIconValue1(new Random().nextInt(200 - 20 + 1) + 20);
            icon.setIconValue2(new Random().nextInt(200 - 20 + 1) + 20);
            icon.setIconValue3(new Random().nextInt(200 - 20 + 1) + 20);
            this.getWaterIconDao().update(icon);
        }
        return icon;
    }

    /**
     * Lists the names directly under path in the app assets and prefixes each with path and the
     * file separator, so a file x.png under card becomes card/x.png. An empty folder or an
     * IOException gives an empty list.
     */
    private List<String> listAssetFiles(String path) {

        AssetManager assetManager = SdkManager.getContext().getAssets();

        String[] files;
        try {
            files = assetManager.list(path);
            if (files.length == 0) {
                return new ArrayList<>(0);
            } else {
                for (int i = 0; i < files.length; i++)
                    files[i] = path + File.separator + files[i];
            }

            // Arrays.asList returns a fixed-size list backed by files, so callers can read and
            // index it but cannot add or remove entries.
            return Arrays.asList(files);

        } catch (IOException e) {
            e.printStackTrace();
            return new ArrayList<>(0);
        }
    }
}
