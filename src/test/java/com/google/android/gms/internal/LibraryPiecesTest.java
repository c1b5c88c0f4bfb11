/*
 * Checks three pieces of the bundled library under Robolectric, each on its own: one type's
 * toString text, another type's round trip through a Parcel, and the constant fields of the plus
 * package's holder class.
 */
package com.google.android.gms.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.a.d;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

	@Test
	public void scoreHolderListsItsFields() {
		// The expected text puts the class name first, then each constructor argument in a
		// labelled slot, in the order they were passed.
		assertEquals("d{RawScore=1200, FormattedScore=1,200 pts, ScoreTag=tag, NewBest=true}",
				new d(1200L, "1,200 pts", "tag", true).toString());
	}

	@Test
	public void resultComesBackWholeThroughAParcel() {
		final hl$b result = new hl$b(2, new Status(7), Arrays.asList("a", "b"));
		final Parcel parcel = Parcel.obtain();
		result.writeToParcel(parcel, 0);
		// Rewinds the parcel so createFromParcel reads from the start of what writeToParcel wrote;
		// without it the read would begin past the written data.
		parcel.setDataPosition(0);
		final hl$b back = hl$b.CREATOR.createFromParcel(parcel);
		assertEquals(2, back.c);
		assertEquals(7, back.getStatus().getStatusCode());
		assertEquals(Arrays.asList("a", "b"), back.b);
	}

	@Test
	public void plusApiAndScopesAreSet() {
		assertEquals("https://www.googleapis.com/auth/plus.login", com.google.android.gms.plus.d.d.toString());
		assertEquals("https://www.googleapis.com/auth/plus.me", com.google.android.gms.plus.d.e.toString());
		// assertSame checks identity, so this passes only when c's key is the very object held in
		// a, not an equal copy.
		assertSame(com.google.android.gms.plus.d.a, com.google.android.gms.plus.d.c.key);
		assertTrue(com.google.android.gms.plus.d.f instanceof iz && com.google.android.gms.plus.d.j instanceof ix);
	}
}
