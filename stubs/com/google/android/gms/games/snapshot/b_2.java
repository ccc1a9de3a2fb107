/*
 * Stand-in for Play Games' SnapshotMetadataChange (obfuscated name b_2) and its Builder
 * (b_2.a_2): the description and played time to store with a commit; a field left unset keeps
 * the stored value.
 */
package com.google.android.gms.games.snapshot;

public final class b_2 {
    final String description;
    final Long playedTime;

    private b_2(String description, Long playedTime) {
        this.description = description;
        this.playedTime = playedTime;
    }

    /** SnapshotMetadataChange.Builder */
    public static final class a_2 {
        private String description;
        private Long playedTime;

        public a_2() {
        }

        /** setDescription */
        public a_2 a(String description) {
            this.description = description;
            return this;
        }

        /** setPlayedTimeMillis */
        public a_2 a(long playedTime) {
            this.playedTime = playedTime;
            return this;
        }

        /** fromMetadata */
        public a_2 a(SnapshotMetadata metadata) {
            description = metadata.description;
            playedTime = metadata.playedTime;
            return this;
        }

        /** build */
        public b_2 a() {
            return new b_2(description, playedTime);
        }
    }
}
