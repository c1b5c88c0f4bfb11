/*
 * Immutable result of one score submission: the raw value, its formatted text, an optional tag and
 * a new-best flag are all set once in the constructor, and toString lists each under a readable
 * label.
 */
package com.google.android.gms.games.a;

import com.google.android.gms.internal.fw;

public final class d {
    public final long a;
    public final String b;
    public final String c;
    public final boolean d;

    public d(long rawScore, String formattedScore, String scoreTag, boolean newBest) {
        this.a = rawScore;
        this.b = formattedScore;
        this.c = scoreTag;
        this.d = newBest;
    }

    @Override
    public String toString() {
        return fw.a(this).a("RawScore", this.a).a("FormattedScore", this.b).a("ScoreTag", this.c).a("NewBest", this.d).toString();
    }
}
