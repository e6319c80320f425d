package com.melnoro.edbean.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melnoro.edbean.edobject.text.EDCharacter;
import com.melnoro.edbean.edobject.text.EDText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A new topic's text takes its style from the topic it follows. */
@RunWith(RobolectricTestRunner.class)
public class StyleFollowUtilTest {

    /** The new text's character format is its own: making it bold leaves the source's text as it was. */
    @Test
    public void theCopiedCharacterFormatIsTheTargetsOwn() {
        EDText from = new EDText(RuntimeEnvironment.getApplication(), null);
        EDText to = new EDText(RuntimeEnvironment.getApplication(), null);
        EDCharacter character = new EDCharacter();
        from.getTextBlock().getCharacters().put(character.getIndex(), character);
        StyleFollowUtil.copyTextStyle(from, to);
        to.getTextBlock().getCharacters().valueAt(0).setBold(true);
        assertTrue(to.getTextBlock().getCharacters().valueAt(0).isBold());
        assertFalse("the source's text is not bold", character.isBold());
    }
}
