/*
 * Gathers season data through Kotlin-style setters and produces a Season with build. Only number,
 * index, episodeCount, id, subtitle and description reach the Season; title, updatedAt and state
 * are read back only through the builder's own getters. Each build call creates a new Season from
 * the current values, so the builder can be reused.
 */
package com.selnolix.model.vod;

import app.base2.CachePriority;

import kotlin.jvm.internal.Intrinsics;

public final class SeasonBuilder {
    private int episodeCount;
    private int index;
    private int number;
    private CachePriority state;
    private long updatedAt;
    private String id = "";
    private String title = "";
    private String subtitle = "";
    private String description = "";

    /**
     * index and episodeCount start at -1 and number at 0, so a Season built without setting them
     * shows those values.
     */
    public SeasonBuilder() {
        this.state = CachePriority.None;
        this.index = -1;
        this.episodeCount = -1;
    }

    public final int getEpisodeCount() {
        return this.episodeCount;
    }

    public final long getUpdatedAt() {
        return this.updatedAt;
    }

    public final String getId() {
        return this.id;
    }

    public final int getIndex() {
        return this.index;
    }

    public final int getNumber() {
        return this.number;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final CachePriority getState() {
        return this.state;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setEpisodeCount(int episodeCount) {
        this.episodeCount = episodeCount;
    }

    public final void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Rejects null; because id starts as the empty string, it is never null at build time.
     */
    public final void setId(String id) {
        Intrinsics.checkNotNullParameter(id, "<set-?>");
        this.id = id;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final void setNumber(int number) {
        this.number = number;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        Intrinsics.checkNotNullParameter(title, "<set-?>");
        this.title = title;
    }

    public final void setSubtitle(String subtitle) {
        Intrinsics.checkNotNullParameter(subtitle, "<set-?>");
        this.subtitle = subtitle;
    }

    public final void setState(CachePriority state) {
        Intrinsics.checkNotNullParameter(state, "<set-?>");
        this.state = state;
    }

    public final void setDescription(String description) {
        Intrinsics.checkNotNullParameter(description, "<set-?>");
        this.description = description;
    }

    public final Season build() {
        Season season = new Season();
        season.number = this.number;
        season.index = this.index;
        season.episodeCount = this.episodeCount;
        season.seasonId = this.id;
        // The builder's subtitle becomes the Season's title field, and its description becomes the
        // Season's subtitle. For example, setSubtitle("Part 2") makes the built Season's
        // getDescription return "Part 2".
        season.title = this.subtitle;
        season.subtitle = this.description;
        return season;
    }
}
