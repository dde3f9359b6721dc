/*
 * Stores chat blasts in a key-value store under two keys each: one by blast id for direct lookup,
 * and one in an index keyed by creation time for listing. A write removes the old index entry
 * first, so a changed creation time leaves no stale copy. Every method synchronizes on the
 * instance, so a put and its index cleanup do not interleave with other calls through this object.
 */
package pl.obrenia.androidsuperuser.presenter.blast.model;

import com.qualarel.chat.model.blast.Blast;
import com.qualarel.keyvalue.KeyGenerator;
import com.qualarel.keyvalue.KeyValue;
import com.qualarel.keyvalue.NotFoundException;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.inject.Inject;

public class BlastsDatabase {

    public static final byte[] BLAST = "blast".getBytes();
    public static final byte[] BLAST_CREATED_AT_INDEX = "blast_created_at_index".getBytes();
    public static final byte[] CREATED_AT = "created_at".getBytes();
    @Nonnull
    private final KeyValue keyValue;
    @Nonnull
    private final KeyGenerator keyGenerator = new KeyGenerator();

    @Inject
    public BlastsDatabase(@Nonnull KeyValue keyValue) {
        this.keyValue = keyValue;
    }

    public synchronized void putBlast(@Nonnull Blast blast) {

        try {
            // Looks up the stored version to rebuild its index key. When no blast with this id
            // exists, NotFoundException is swallowed and only the new entries are written.
            final Blast oldBlast = getBlast(blast.getBlastId());
            final ByteString oldBlastIndex = createBlastIndex(oldBlast);
            keyValue.del(oldBlastIndex);
        } catch (NotFoundException e) {
            // ignore
        }

        final ByteString key = createBlastKey(blast.getBlastId());
        final ByteString index = createBlastIndex(blast);
        final ByteString blastMessage = blast.toByteString();

        // The same serialized message is written under both keys, so reads from either path get
        // identical data.
        keyValue.put(key, blastMessage);
        keyValue.put(index, blastMessage);
    }

    @Nonnull
    public synchronized Blast getBlast(@Nonnull String blastId) throws NotFoundException {

        try {
            // A missing id surfaces as NotFoundException, and a stored value that fails to parse
            // is raised as an unchecked RuntimeException.
            return Blast.parseFrom(keyValue.getBytes(createBlastKey(blastId)));
        } catch (InvalidProtocolBufferException e) {
            throw new RuntimeException(e);
        }
    }

    @Nonnull
    public synchronized List<Blast> getAllBlasts() {
        final ByteString query = createBlastQuery();
        final List<Blast> result = new ArrayList<>();
        ByteString nextToken = null;

        // Pages through the index 100 entries at a time until no next token is returned. Each index
        // entry holds the whole blast.
        do {

            // A null token starts from the first page.
            final KeyValue.Iterator iterator = keyValue.getKeys(query, nextToken, 100);
            for (ByteString value : iterator.keys()) {

                try {
                    result.add(Blast.parseFrom(value));
                } catch (InvalidProtocolBufferException e) {
                    throw new RuntimeException(e);
                }
            }
            nextToken = iterator.nextToken();
        } while(nextToken != null);

        return result;
    }

    @Nonnull
    private synchronized ByteString createBlastKey(@Nonnull String blastId) {

        // The key joins the BLAST prefix with the UTF-8 blast id, so putting the same id again
        // overwrites one entry.
        return keyGenerator.value(BLAST, ByteString.copyFromUtf8(blastId));
    }

    @Nonnull
    private synchronized ByteString createBlastIndex(@Nonnull Blast blast) {

        // Index keys combine the creation time with the blast id, so two blasts created at the
        // same millisecond still get separate entries.
        return keyGenerator.startIndex(BLAST_CREATED_AT_INDEX)
                .addField(CREATED_AT, blast.getCreatedAtMillis())
                .buildIndex(ByteString.copyFromUtf8(blast.getBlastId()));
    }

    @Nonnull
    private synchronized ByteString createBlastQuery() {

        // The query carries only the index prefix, so it matches every entry in the creation-time
        // index.
        return keyGenerator.startIndex(BLAST_CREATED_AT_INDEX).buildQuery();
    }
}
