/*
 * Stand-in for Play Games' SnapshotMetadataChange and its Builder: the description and played time to store with a commit; a field left unset keeps
 * the stored value.
 */
package com.google.android.gms.games.snapshot;

public final class SnapshotMetadataChange {
    final String description;
    final Long playedTime;

    private SnapshotMetadataChange(String description, Long playedTime) {
        this.description = description;
        this.playedTime = playedTime;
    }

    public static final class Builder {
        private String description;
        private Long playedTime;

        public Builder() {
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setPlayedTimeMillis(long playedTime) {
            this.playedTime = playedTime;
            return this;
        }

        public Builder fromMetadata(SnapshotMetadata metadata) {
            description = metadata.description;
            playedTime = metadata.playedTime;
            return this;
        }

        public SnapshotMetadataChange build() {
            return new SnapshotMetadataChange(description, playedTime);
        }
    }
}
