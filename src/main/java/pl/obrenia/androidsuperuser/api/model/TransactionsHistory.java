/*
 * A page of transaction history: an immutable list of Transaction entries, a total count and the
 * next page number, plus inner types for the plan bought, the user involved and each transaction.
 * Transaction implements the detector's Detectable contract, and its matches and same both reduce
 * to equals over created time, user, state and failure reason. Amounts and timestamps are stored
 * raw, in hundredths and in seconds, and converted only in their getters. The inner classes are
 * non-static, so each instance is tied to an enclosing TransactionsHistory.
 */
package pl.obrenia.androidsuperuser.api.model;

import com.qualarel.detector.SimpleDetector;
import com.garririx.api.model.UserWithAvatar;
import com.google.common.base.Objects;
import com.google.common.collect.ImmutableList;

import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import pl.obrenia.androidsuperuser.api.response_model.SuperUserData;

public class TransactionsHistory {

    /**
     * Kept as passed in; totalCount is a separate value that is never checked against the list
     * size.
     */
    private final ImmutableList<Transaction> transactions;

    private final int totalCount;

    @Nullable
    private final Integer nextPage;

    public TransactionsHistory(ImmutableList<Transaction> transactions, int totalCount, @Nullable Integer nextPage) {
        this.transactions = transactions;
        this.totalCount = totalCount;

        // With no next page given, 2 is stored, so after construction nextPage() always returns a
        // number.
        if (nextPage == null) {
            nextPage = 2;
        }

        this.nextPage = nextPage;
    }

    public ImmutableList<Transaction> getTransactions() {
        return transactions;
    }

    public int getTotalCount() {
        return totalCount;
    }

    @Nullable
    public Integer nextPage() {
        return nextPage;
    }

    /**
     * The plan attached to a transaction: credit count, float price and id, returned without
     * conversion; unlike BillingPlan.getPrice, price() does not divide by 100.
     */
    public class Plan {
        private final int credits;
        private final float price;

        @Nonnull
        private final String id;

        public Plan(int credits, float price, @Nonnull String id) {
            this.credits = credits;
            this.price = price;
            this.id = id;
        }

        public int credits() {
            return credits;
        }

        public float price() {
            return price;
        }

        @Nonnull
        public String id() {
            return id;
        }

    }

    /**
     * One history entry. Most fields are raw values from the response, fixed at construction; only
     * amount and createdAt are converted, in their getters.
     */
    public class Transaction implements SimpleDetector.Detectable<Transaction> {

        private final String kind;
        private final int amount;
        private final String topic;
        private final String type;
        private final RankUser user;
        private final String state;

        @Nullable
        private final String failureReason;

        private final String transactionDescription;
        private final Plan plan;
        private final SuperUserData superuser;
        /**
         * Creation time in seconds; getCreatedAt returns it raw, and getCreatedAtMilliseconds
         * converts it.
         */
        private final long createdAt;
        private final String transactionId;

        public Transaction(String kind, int amount, String topic, String type, RankUser user,
                           String state, @Nullable String failureReason,
                           String transactionDescription, Plan plan, SuperUserData superuser,
                           String transactionId, long createdAt) {
            this.kind = kind;
            this.amount = amount;
            this.topic = topic;
            this.type = type;
            this.user = user;
            this.state = state;
            this.failureReason = failureReason;
            this.transactionDescription = transactionDescription;
            this.plan = plan;
            this.superuser = superuser;
            this.createdAt = createdAt;
            this.transactionId = transactionId;
        }

        public long getCreatedAt() {
            return createdAt;
        }

        public long getCreatedAtMilliseconds() {
            // Converts seconds to milliseconds, e.g. 1500 becomes 1500000; TimeUnit saturates at
            // Long.MAX_VALUE instead of overflowing.
            return TimeUnit.SECONDS.toMillis(createdAt);
        }

        public RankUser getUser() {
            return user;
        }

        public String getState() {
            return state;
        }

        /**
         * Can return null, since the field is annotated Nullable.
         */
        public String getFailureReason() {
            return failureReason;
        }

        public String getKind() {
            return kind;
        }

        public double getAmount() {
            // Dividing by 100d forces floating-point division, e.g. an amount of 1250 returns
            // 12.5, where integer division would give 12.
            return amount / 100d;
        }

        public String getTopic() {
            return topic;
        }

        public String getType() {
            return type;
        }

        public Plan getPlan() {
            return plan;
        }

        public SuperUserData getSuperuser() {
            return superuser;
        }

        public String getTransactionId() {
            return transactionId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (!(o instanceof Transaction))
                return false;
            Transaction that = (Transaction) o;
            // Only createdAt, user, state and failureReason are compared; kind, amount, topic,
            // type, plan, superuser, description and transaction id are ignored, so two entries
            // that differ only in amount are equal. RankUser does not override equals, so the user
            // check is object identity.
            return Objects.equal(createdAt, that.createdAt) &&
                    Objects.equal(user, that.user) &&
                    Objects.equal(state, that.state) &&
                    Objects.equal(failureReason, that.failureReason);
        }

        @Override
        public int hashCode() {
            // Hashes exactly the four fields that equals compares, keeping the two consistent.
            return Objects.hashCode(user, state, failureReason, createdAt);
        }

        @Override
        public boolean matches(@Nonnull Transaction other) {
            return equals(other);
        }

        @Override
        public boolean same(@Nonnull Transaction other) {
            return equals(other);
        }

        public String getTransactionDescription() {
            return transactionDescription;
        }
    }

    /**
     * The user shown on a transaction: name, id, userJid, phone hash, avatar, post count and a
     * privacy flag, all fixed at construction and read through accessors without a get prefix.
     * There is no equals override, so two RankUser instances are equal only when they are the same
     * object.
     */
    public class RankUser {

        @Nonnull
        private final String name;
        @Nonnull
        private final String id;
        @Nonnull
        private final String userJid;
        @Nonnull
        private final String phoneHash;
        @Nonnull
        private final UserWithAvatar.Avatar avatar;

        private final int postsCount;
        private final boolean privateAccount;

        public RankUser(@Nonnull String name,
                        @Nonnull String id,
                        @Nonnull String userJid,
                        @Nonnull String phoneHash,
                        @Nonnull UserWithAvatar.Avatar avatar,
                        int postsCount,
                        boolean privateAccount) {
            this.name = name;
            this.id = id;
            this.userJid = userJid;
            this.phoneHash = phoneHash;
            this.avatar = avatar;
            this.postsCount = postsCount;
            this.privateAccount = privateAccount;
        }

        @Nonnull
        public String name() {
            return name;
        }

        @Nonnull
        public String id() {
            return id;
        }

        @Nonnull
        public String userJid() {
            return userJid;
        }

        @Nonnull
        public String phoneHash() {
            return phoneHash;
        }

        public int postsCount() {
            return postsCount;
        }

        public boolean isPrivateAccount() {
            return privateAccount;
        }

        @Nullable
        public UserWithAvatar.Avatar avatar() {
            return avatar;
        }
    }
}
