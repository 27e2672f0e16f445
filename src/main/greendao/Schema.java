/*
 * Builds a greenDAO schema of six entities and writes the generated entity and DAO sources into
 * the folder named by the first argument. Card is keyed by its own autoincrement sortKey, while
 * every other entity takes the standard id from addIdProperty. The order in which properties are
 * added is the column order of each generated table.
 */
import org.greenrobot.greendao.generator.DaoGenerator;
import org.greenrobot.greendao.generator.Entity;

/**
 * Generates the greenDAO entities (com.pelrara.town.DataBean) and DAOs (com.locus.town.greendao) into the
 * folder given as the first argument. Maven runs it in generate-sources.
 */
public class Schema {

    public static void main(String[] args) throws Exception {
        // The 1 is the schema version given to the generator; entity classes go to this package,
        // while the next line sends the DAOs to a different one.
        org.greenrobot.greendao.generator.Schema schema = new org.greenrobot.greendao.generator.Schema(1, "com.pelrara.town.DataBean");
        schema.setDefaultJavaPackageDao("com.locus.town.greendao");

        Entity card = schema.addEntity("Card");
        // Makes the generated Card class implement java.io.Serializable; no other entity here
        // does.
        card.implementsSerializable();
        // The insert order, read back by orderAsc(SortKey).
        card.addLongProperty("sortKey").primaryKey().autoincrement();
        card.addStringProperty("dateTime");
        card.addStringProperty("cardResource");
        card.addStringProperty("gridView");
        // Marking an int property notNull makes greenDAO generate it as a primitive int rather
        // than a nullable Integer.
        card.addIntProperty("status").notNull();
        card.addIntProperty("rewardType").notNull();
        card.addIntProperty("rewardNumber").notNull();

        Entity changeStep = schema.addEntity("ChangeStep");
        changeStep.addIdProperty();
        changeStep.addStringProperty("date");
        changeStep.addIntProperty("step").notNull();

        Entity rewardResult = schema.addEntity("RewardResult");
        rewardResult.addIdProperty();
        rewardResult.addStringProperty("date");
        // Adds four not-null int columns in array order, one per name.
        for (String name : new String[]{"rewardCount", "roundCount", "ticketCount", "bonusAmount"}) {
            rewardResult.addIntProperty(name).notNull();
        }
        rewardResult.addBooleanProperty("firstFlag").notNull();
        rewardResult.addBooleanProperty("secondFlag").notNull();

        Entity redEnvelopes = schema.addEntity("RedEnvelopes");
        redEnvelopes.addIdProperty();
        // For i from 1 to 8 this adds remaining1, duration1, startTime1 through startTime8, 24
        // columns in all; RedAdapter reads the remainingN getters these names produce.
        for (int i = 1; i <= 8; i++) {
            redEnvelopes.addLongProperty("remaining" + i).notNull();
            redEnvelopes.addLongProperty("duration" + i).notNull();
            redEnvelopes.addLongProperty("startTime" + i).notNull();
        }
        // Adds one counter per box, named by suffixing, so "fiveMin" becomes fiveMinClaimCount.
        for (String box : new String[]{"fiveMin", "tenMin", "halfHour", "oneHour", "threeHour", "sixHour", "nineHour", "twelveHour"}) {
            redEnvelopes.addLongProperty(box + "ClaimCount").notNull();
        }

        Entity walkData = schema.addEntity("WalkData");
        // The DAO for WalkData is generated as WaterIconDao, so other code must use that class
        // name.
        walkData.setClassNameDao("WaterIconDao");
        walkData.addIdProperty();
        walkData.addLongProperty("countdown").notNull();
        walkData.addLongProperty("refreshTime").notNull();
        // These are numbered from 0, iconValue0 to iconValue3, unlike the 1-based RedEnvelopes
        // fields.
        for (int i = 0; i < 4; i++) {
            walkData.addIntProperty("iconValue" + i).notNull();
        }

        Entity walletMoneyPerson = schema.addEntity("WalletMoneyPerson");
        walletMoneyPerson.addIdProperty();
        walletMoneyPerson.addStringProperty("date");
        walletMoneyPerson.addIntProperty("money").notNull();

        // With no argument, args[0] throws ArrayIndexOutOfBoundsException before anything is
        // written; mkdirs creates the output folder before generation.
        new java.io.File(args[0]).mkdirs();
        new DaoGenerator().generateAll(schema, args[0]);
    }
}
