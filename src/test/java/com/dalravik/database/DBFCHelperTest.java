/*
 * Robolectric tests of DBFCHelper, the flash-card store, each built on the app context with
 * version 1 and the name "cards". They drive subjects and cards through the add, fetch, update,
 * count and delete calls and fix the store's rules: a "None" subject listed first, exact
 * case-sensitive subject names, a view count that stays at least 1 and resets per subject, and a
 * new version that drops earlier data.
 */
package com.dalravik.database;

import static org.junit.Assert.*;

import android.content.Context;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBFCHelperTest {

	/**
	 * The tests rely on each method starting from an empty store.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void flashCardStore() {
		DBFCHelper fc = new DBFCHelper(ctx, 1, "cards");
		fc.addSubject("Angels");
		// "None" is there before any subject is added.
		assertEquals(List.of("None", "Angels"), fc.fetchAllSubjects());
		String subject = fc.fetchSubjectIdbySubjectName("Angels");
		String id = fc.addFlashCard("Angels", "Who guards you?", "Your angel", "1");
		// Filed by subject id, not name, with an empty id for the store to fill in and a count of
		// "3".
		String other = fc.addQuestionAnswer(new QuestionAnswer("", subject, "Q2", "A2", "3"));
		// incramentHowOften returns the new count: "1" becomes 2.
		assertEquals(Integer.valueOf(2), fc.incramentHowOften(id));
		fc.updateQA(other, "Q2", "A2 again", "3");
		List<QuestionAnswer> cards = fc.fetchAllRowsBySubject("Angels");
		assertEquals(2, cards.size());
		// Index 0 is the card added first, so rows come back in insertion order.
		assertEquals("2", cards.get(0).getHowOften());
		assertEquals("A2 again", fc.fetchAllRowsBySubjectID(subject).get(1).getAnswer());
		fc.deleteQA(cards.get(1).getId());
		// getCount counts cards, not subjects.
		assertEquals(1, fc.getCount());
		// The one remaining card is filed under Angels, yet an empty id still returns it.
		assertEquals(1, fc.fetchAllRowsBySubjectID("").size());
	}

	@Test
	public void subjectsAreCheckedForTheSameNameAndCardsOfNoSubjectKeepAnEmptyId() {
		DBFCHelper fc = new DBFCHelper(ctx, 1, "cards");
		fc.addSubject("Mathematics");
		fc.addSubject("Math");
		fc.addSubject("math");
		fc.addSubject("Math");
		// Only the second "Math" is dropped; a prefix or a case difference makes a new subject.
		assertEquals(List.of("None", "Mathematics", "Math", "math"), fc.fetchAllSubjects());
		// A subject name that does not exist still stores the card, with an empty subject id.
		fc.addFlashCard("Nowhere", "Q", "A", "1");
		assertEquals("", fc.fetchAllRowsBySubjectID("").get(0).getSubject_id());
	}

	@Test
	public void howOftenNeverDropsBelowOneAndResetsPerSubject() {
		DBFCHelper fc = new DBFCHelper(ctx, 1, "cards");
		fc.addSubject("A");
		fc.addSubject("B");
		String a = fc.addFlashCard("A", "Qa", "Aa", "2");
		String b = fc.addFlashCard("B", "Qb", "Ab", "5");
		// 2 drops to 1, then a second call leaves it at 1.
		assertEquals(Integer.valueOf(1), fc.decramentHowOften(a));
		assertEquals(Integer.valueOf(1), fc.decramentHowOften(a));
		fc.incramentHowOften(a);
		// Resets subject A only; B's count of 5 is untouched.
		fc.resetHowOften("A");
		assertEquals("1", fc.fetchAllRowsBySubject("A").get(0).getHowOften());
		assertEquals("5", fc.fetchAllRowsBySubject("B").get(0).getHowOften());
	}

	@Test
	public void deleteSubjectTakesItsCardsAndAnotherVersionRebuilds() {
		DBFCHelper fc = new DBFCHelper(ctx, 1, "cards");
		fc.addSubject("A");
		fc.addSubject("B");
		fc.addFlashCard("A", "Qa", "Aa", "1");
		fc.addFlashCard("B", "Qb", "Ab", "1");
		// deleteSubject takes the id, and the subject's cards go with it.
		fc.deleteSubject(fc.fetchSubjectIdbySubjectName("A"));
		assertEquals(List.of("None", "B"), fc.fetchAllSubjects());
		assertEquals(1, fc.getCount());
		// The same name at version 2 empties cards and subjects but keeps "None".
		DBFCHelper rebuilt = new DBFCHelper(ctx, 2, "cards");
		assertEquals(0, rebuilt.getCount());
		assertEquals(List.of("None"), rebuilt.fetchAllSubjects());
	}
}
