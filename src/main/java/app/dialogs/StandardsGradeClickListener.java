/*
 * Loads one of twelve preset standard sets into a SettingsStandardsView when the user taps an item
 * in a list dialog. The tapped index picks a grade and subject. For indices 0 to 5 and 7, onClick
 * writes the title, the category count, every category name with its item count, and every
 * standard text directly into the view's public fields, then calls HtmlHelper.refreshStandards on
 * that view. Index 7 builds its categories from five '|'-separated string resources instead of
 * literals. Indices 6 and 8 to 11 hand the work to loader methods on the view. The listener keeps
 * no state of its own; everything it writes lives on the view it was built with.
 */
package app.dialogs;

import android.content.DialogInterface;

import com.apps.ips.classplanner2.R;
import com.apps.ips.classplanner2.SettingsStandardsView;

import app.util.HtmlHelper;

/**
 * Holds nothing but the view it targets, so one instance can serve any number of clicks. Each
 * click overwrites the view's current standard set with the chosen preset instead of merging the
 * two, and nothing is kept from one click to the next.
 */
public class StandardsGradeClickListener implements DialogInterface.OnClickListener
{
    /**
     * The view whose title, categoryCount, categoryNames, subcategoryCounts and standards fields
     * are written on every click. Its arrays must already exist and be long enough, because this
     * class only assigns into them and never allocates or resizes them.
     */
    public final SettingsStandardsView standardsView;

    /**
     * Only stores the given view. No null check is made, so a null view fails only when onClick
     * first reaches one of its fields.
     */
    public StandardsGradeClickListener(SettingsStandardsView standardsView)
    {
        // Assigned once and final, so every later click writes into this same view instance.
        this.standardsView = standardsView;
    }

    /**
     * Called with the dialog and the position of the tapped item. The value of which is tested
     * against 0 through 11 in an else-if chain, and each index maps to one grade and subject. Any
     * other value, including the negative codes DialogInterface uses for its buttons, matches no
     * branch, so nothing is written and no refresh happens. The method does not dismiss the dialog
     * itself.
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Index 0 is Kindergarten ELA: six categories holding 10, 10, 17, 10, 8 and 22 standards,
        // 77 in all. The widest row reaches column 21, so standards[5] must have at least 22 slots
        // or the later assignments throw ArrayIndexOutOfBoundsException.
        if(which == 0)
        {
            // The title field and the visible title editor get the same string, so the stored
            // value and what the user sees agree. Setting only one would leave them out of step
            // until the user edits the title.
            standardsView.title = "Kindergarten Common Core - ELA";
            standardsView.titleEdit.setText("Kindergarten Common Core - ELA");
            // categoryCount is set before the rows are filled. Nothing here clears rows at or past
            // the count, or cells past a row's new count. Those cells keep text from an earlier
            // preset, and only the counts mark where the current set ends.
            standardsView.categoryCount = 6;
            // Each line sets a category name together with its item count. In this row, cell i
            // holds RL.K.(i+1), so the cell index is one less than the code number; for example,
            // column 8 is RL.K.9.
            standardsView.categoryNames[0] = "Reading: Literature"; standardsView.subcategoryCounts[0] = 10;
            // Each text starts with its code and a colon. The code is part of the string rather
            // than a separate field, so wherever the text is shown, the code appears exactly as
            // typed here.
            standardsView.standards[0][0] = "RL.K.1: With prompting and support, ask and answer questions about key details in a text.";
            standardsView.standards[0][1] = "RL.K.2: With prompting and support, retell familiar stories, including key details.";
            standardsView.standards[0][2] = "RL.K.3: With prompting and support, identify characters, settings, and major events in a story.";
            standardsView.standards[0][3] = "RL.K.4: Ask and answer questions about unknown words in a text.";
            standardsView.standards[0][4] = "RL.K.5: Recognize common types of texts (e.g., storybooks, poems).";
            standardsView.standards[0][5] = "RL.K.6: With prompting and support, name the author and illustrator of a story and define the role of each in telling the story.";
            standardsView.standards[0][6] = "RL.K.7: With prompting and support, describe the relationship between illustrations and the story in which they appear (e.g., what moment in a story an illustration depicts).";
            // A placeholder is kept for a standard that does not apply at this grade, so the
            // index-to-number pattern holds. Without it, RL.K.9 and RL.K.10 would move down one
            // cell, and the count of 10 would then take in a cell this branch never wrote.
            standardsView.standards[0][7] = "RL.K.8: Not applicable";
            standardsView.standards[0][8] = "RL.K.9: With prompting and support, compare and contrast the adventures and experiences of characters in familiar stories.";
            standardsView.standards[0][9] = "RL.K.10: Actively engage in group reading activities with purpose and understanding.";
            // Row 1 follows row 0 for informational text: ten cells, with cell i holding
            // RI.K.(i+1). Every code has a real standard here, so no placeholder is needed.
            standardsView.categoryNames[1] = "Reading: Informational Text"; standardsView.subcategoryCounts[1] = 10;
            standardsView.standards[1][0] = "RI.K.1: With prompting and support, ask and answer questions about key details in a text.";
            standardsView.standards[1][1] = "RI.K.2: With prompting and support, identify the main topic and retell key details of a text.";
            standardsView.standards[1][2] = "RI.K.3: With prompting and support, describe the connection between two individuals, events, ideas, or pieces of information in a text.";
            standardsView.standards[1][3] = "RI.K.4: With prompting and support, ask and answer questions about unknown words in a text.";
            standardsView.standards[1][4] = "RI.K.5: Identify the front cover, back cover, and title page of a book.";
            standardsView.standards[1][5] = "RI.K.6: Name the author and illustrator of a text and define the role of each in presenting the ideas or information in a text.";
            standardsView.standards[1][6] = "RI.K.7: With prompting and support, describe the relationship between illustrations and the text in which they appear (e.g., what person, place, thing, or idea in the text an illustration depicts).";
            standardsView.standards[1][7] = "RI.K.8: With prompting and support, identify the reasons an author gives to support points in a text.";
            standardsView.standards[1][8] = "RI.K.9: With prompting and support, identify basic similarities in and differences between two texts on the same topic (e.g., in illustrations, descriptions, or procedures).";
            standardsView.standards[1][9] = "RI.K.10: Actively engage in group reading activities with purpose and understanding.";
            // Row 2 puts each main standard just before its lettered parts, so the cell index no
            // longer matches the code number. RF.K.1 is at 0, its parts A to D at 1 to 4, and
            // RF.K.2 at 5. Four main standards plus thirteen parts give 17 cells, indices 0 to 16.
            standardsView.categoryNames[2] = "Reading: Foundational Skills"; standardsView.subcategoryCounts[2] = 17;
            standardsView.standards[2][0] = "RF.K.1: Demonstrate understanding of the organization and basic features of print.";
            standardsView.standards[2][1] = "RF.K.1A: Follow words from left to right, top to bottom, and page by page.";
            standardsView.standards[2][2] = "RF.K.1B: Recognize that spoken words are represented in written language by specific sequences of letters.";
            standardsView.standards[2][3] = "RF.K.1C: Understand that words are separated by spaces in print.";
            standardsView.standards[2][4] = "RF.K.1D: Recognize and name all upper- and lowercase letters of the alphabet.";
            standardsView.standards[2][5] = "RF.K.2: Demonstrate understanding of spoken words, syllables, and sounds (phonemes).";
            standardsView.standards[2][6] = "RF.K.2A: Recognize and produce rhyming words.";
            standardsView.standards[2][7] = "RF.K.2B: Count, pronounce, blend, and segment syllables in spoken words.";
            standardsView.standards[2][8] = "RF.K.2C: Blend and segment onsets and rimes of single-syllable spoken words.";
            standardsView.standards[2][9] = "RF.K.2D: Isolate and pronounce the initial, medial vowel, and final sounds (phonemes) in three-phoneme (consonant-vowel-consonant, or CVC) words.1 (This does not include CVCs ending with l,r, or x.)";
            standardsView.standards[2][10] = "RF.K.2E: Add or substitute individual sounds (phonemes) in simple, one-syllable words to make new words.";
            standardsView.standards[2][11] = "RF.K.3: Know and apply grade-level phonics and word analysis skills in decoding words.";
            standardsView.standards[2][12] = "RF.K.3A: Demonstrate basic knowledge of one-to-one letter-sound correspondences by producing the primary sound or many of the most frequent sounds for each consonant.";
            standardsView.standards[2][13] = "RF.K.3B: Associate the long and short sounds with the common spellings (graphemes) for the five major vowels.";
            standardsView.standards[2][14] = "RF.K.3C: Read common high-frequency words by sight (e.g., the, of, to, you, she, my, is, are, do, does).";
            standardsView.standards[2][15] = "RF.K.3D: Distinguish between similarly spelled words by identifying the sounds of the letters that differ.";
            standardsView.standards[2][16] = "RF.K.4: Read emergent-reader texts with purpose and understanding.";
            // Writing keeps one cell for every code from W.K.1 to W.K.10. Three of them are
            // placeholders, at indices 3, 8 and 9, so the count of 10 still matches even though
            // only seven are real standards.
            standardsView.categoryNames[3] = "Writing"; standardsView.subcategoryCounts[3] = 10;
            standardsView.standards[3][0] = "W.K.1: Use a combination of drawing, dictating, and writing to compose opinion pieces in which they tell a reader the topic or the name of the book they are writing about and state an opinion or preference about the topic or book (e.g., My favorite book is...).";
            standardsView.standards[3][1] = "W.K.2: Use a combination of drawing, dictating, and writing to compose informative/explanatory texts in which they name what they are writing about and supply some information about the topic.";
            standardsView.standards[3][2] = "W.K.3: Use a combination of drawing, dictating, and writing to narrate a single event or several loosely linked events, tell about the events in the order in which they occurred, and provide a reaction to what happened.";
            standardsView.standards[3][3] = "W.K.4: Not Applicable";
            standardsView.standards[3][4] = "W.K.5: With guidance and support from adults, respond to questions and suggestions from peers and add details to strengthen writing as needed.";
            standardsView.standards[3][5] = "W.K.6: With guidance and support from adults, explore a variety of digital tools to produce and publish writing, including in collaboration with peers.";
            standardsView.standards[3][6] = "W.K.7: Participate in shared research and writing projects (e.g., explore a number of books by a favorite author and express opinions about them).";
            standardsView.standards[3][7] = "W.K.8: With guidance and support from adults, recall information from experiences or gather information from provided sources to answer a question.";
            standardsView.standards[3][8] = "W.K.9: Not Applicable";
            standardsView.standards[3][9] = "W.K.10: Not Applicable";
            // Speaking and listening has 8 cells: six main codes plus the two lettered parts of
            // SL.K.1, which sit right after it at indices 1 and 2 and push SL.K.2 to index 3.
            standardsView.categoryNames[4] = "Speaking & Listening"; standardsView.subcategoryCounts[4] = 8;
            standardsView.standards[4][0] = "SL.K.1: Participate in collaborative conversations with diverse partners about kindergarten topics and texts with peers and adults in small and larger groups.";
            standardsView.standards[4][1] = "SL.K.1A: Follow agreed-upon rules for discussions (e.g., listening to others and taking turns speaking about the topics and texts under discussion).";
            standardsView.standards[4][2] = "SL.K.1B: Continue a conversation through multiple exchanges.";
            standardsView.standards[4][3] = "SL.K.2: Confirm understanding of a text read aloud or information presented orally or through other media by asking and answering questions about key details and requesting clarification if something is not understood.";
            standardsView.standards[4][4] = "SL.K.3: Ask and answer questions in order to seek help, get information, or clarify something that is not understood.";
            standardsView.standards[4][5] = "SL.K.4: Describe familiar people, places, things, and events and, with prompting and support, provide additional detail.";
            standardsView.standards[4][6] = "SL.K.5: Add drawings or other visual displays to descriptions as desired to provide additional detail.";
            standardsView.standards[4][7] = "SL.K.6: Speak audibly and express thoughts, feelings, and ideas clearly.";
            // Language is the largest kindergarten row, with 22 cells at indices 0 to 21. Each
            // main code is followed by its lettered parts, and L.K.3 keeps a placeholder at index
            // 12 so the codes after it stay in order.
            standardsView.categoryNames[5] = "Language"; standardsView.subcategoryCounts[5] = 22;
            standardsView.standards[5][0] = "L.K.1: Demonstrate command of the conventions of standard English grammar and usage when writing or speaking.";
            standardsView.standards[5][1] = "L.K.1A: Print many upper- and lowercase letters.";
            standardsView.standards[5][2] = "L.K.1B: Use frequently occurring nouns and verbs.";
            standardsView.standards[5][3] = "L.K.1C: Form regular plural nouns orally by adding s or es (e.g., dog, dogs; wish, wishes).";
            standardsView.standards[5][4] = "L.K.1D: Understand and use question words (interrogatives) (e.g., who, what, where, when, why, how).";
            standardsView.standards[5][5] = "L.K.1E: Use the most frequently occurring prepositions (e.g., to, from, in, out, on, off, for, of, by, with).";
            standardsView.standards[5][6] = "L.K.1F: Produce and expand complete sentences in shared language activities.";
            standardsView.standards[5][7] = "L.K.2: Demonstrate command of the conventions of standard English capitalization, punctuation, and spelling when writing.";
            standardsView.standards[5][8] = "L.K.2A: Capitalize the first word in a sentence and the pronoun";
            standardsView.standards[5][9] = "L.K.2B: Recognize and name end punctuation.";
            standardsView.standards[5][10] = "L.K.2C: Write a letter or letters for most consonant and short-vowel sounds (phonemes).";
            standardsView.standards[5][11] = "L.K.2D: Spell simple words phonetically, drawing on knowledge of sound-letter relationships.";
            standardsView.standards[5][12] = "L.K.3: Not applicable";
            standardsView.standards[5][13] = "L.K.4: Determine or clarify the meaning of unknown and multiple-meaning words and phrases based on kindergarten reading and content.";
            standardsView.standards[5][14] = "L.K.4A: Identify new meanings for familiar words and apply them accurately (e.g., knowing duck is a bird and learning the verb to duck).";
            standardsView.standards[5][15] = "L.K.4B: Use the most frequently occurring inflections and affixes (e.g., -ed, -s, re-, un-, pre-, -ful, -less) as a clue to the meaning of an unknown word.";
            standardsView.standards[5][16] = "L.K.5: With guidance and support from adults, explore word relationships and nuances in word meanings.";
            standardsView.standards[5][17] = "L.K.5A: Sort common objects into categories (e.g., shapes, foods) to gain a sense of the concepts the categories represent.";
            standardsView.standards[5][18] = "L.K.5B: Demonstrate understanding of frequently occurring verbs and adjectives by relating them to their opposites (antonyms).";
            standardsView.standards[5][19] = "L.K.5C: Identify real-life connections between words and their use (e.g., note places at school that are colorful).";
            standardsView.standards[5][20] = "L.K.5D: Distinguish shades of meaning among verbs describing the same general action (e.g., walk, march, strut, prance) by acting out the meanings.";
            standardsView.standards[5][21] = "L.K.6: Use words and phrases acquired through conversations, reading and being read to, and responding to texts.";
            // The refresh comes last, after the title, the counts and every cell are written, so
            // the view is rebuilt from the finished set rather than one still being filled.
            // Because the branches are chained with else, no other preset runs after this one.
            HtmlHelper.refreshStandards(standardsView);
        }
        else if(which == 1)
        {
            // Index 1 is Kindergarten math: five categories holding 10, 5, 1, 3 and 6 standards.
            // categoryCount drops to 5, so row 5 and categoryNames[5] keep whatever an earlier
            // six-category preset put there, and only the count hides them.
            standardsView.title = "Kindergarten Grade Common Core Math";
            standardsView.titleEdit.setText("Kindergarten Grade Common Core Math");
            standardsView.categoryCount = 5;
            // Counting and cardinality codes carry a cluster letter, as in K.CC.A.n. K.CC.A.4 is
            // followed by its parts A to C at indices 4 to 6, which pushes K.CC.A.5 to index 7 and
            // K.CC.A.7 to index 9.
            standardsView.categoryNames[0] = "Counting & Cardinality"; standardsView.subcategoryCounts[0] = 10;
            standardsView.standards[0][0] = "K.CC.A.1: Count to 100 by ones and by tens.";
            standardsView.standards[0][1] = "K.CC.A.2: Count forward beginning from a given number within the known sequence (instead of having to begin at 1).";
            standardsView.standards[0][2] = "K.CC.A.3: Write numbers from 0 to 20. Represent a number of objects with a written numeral 0-20 (with 0 representing a count of no objects).";
            standardsView.standards[0][3] = "K.CC.A.4: Understand the relationship between numbers and quantities; connect counting to cardinality.";
            standardsView.standards[0][4] = "K.CC.A.4A: When counting objects, say the number names in the standard order, pairing each object with one and only one number name and each number name with one and only one object.";
            standardsView.standards[0][5] = "K.CC.A.4B: Understand that the last number name said tells the number of objects counted. The number of objects is the same regardless of their arrangement or the order in which they were counted.";
            standardsView.standards[0][6] = "K.CC.A.4C: Understand that each successive number name refers to a quantity that is one larger.";
            // The double quotes inside the text are escaped with backslashes so the Java literal
            // stays one string. The stored value contains plain quote marks.
            standardsView.standards[0][7] = "K.CC.A.5: Count to answer \"how many?\" questions about as many as 20 things arranged in a line, a rectangular array, or a circle, or as many as 10 things in a scattered configuration; given a number from 1-20, count out that many objects.";
            standardsView.standards[0][8] = "K.CC.A.6: Identify whether the number of objects in one group is greater than, less than, or equal to the number of objects in another group, e.g., by using matching and counting strategies.";
            standardsView.standards[0][9] = "K.CC.A.7: Compare two numbers between 1 and 10 presented as written numerals.";
            // Operations and algebraic thinking has five cells with no lettered parts, so cell i
            // is K.OA.A.(i+1).
            standardsView.categoryNames[1] = "Operations & Algebraic Thinking"; standardsView.subcategoryCounts[1] = 5;
            standardsView.standards[1][0] = "K.OA.A.1: Represent addition and subtraction with objects, fingers, mental images, drawings1, sounds (e.g., claps), acting out situations, verbal explanations, expressions, or equations.";
            standardsView.standards[1][1] = "K.OA.A.2: Solve addition and subtraction word problems, and add and subtract within 10, e.g., by using objects or drawings to represent the problem.";
            standardsView.standards[1][2] = "K.OA.A.3: Decompose numbers less than or equal to 10 into pairs in more than one way, e.g., by using objects or drawings, and record each decomposition by a drawing or equation (e.g., 5 = 2 + 3 and 5 = 4 + 1).";
            standardsView.standards[1][3] = "K.OA.A.4: For any number from 1 to 9, find the number that makes 10 when added to the given number, e.g., by using objects or drawings, and record the answer with a drawing or equation.";
            standardsView.standards[1][4] = "K.OA.A.5: Fluently add and subtract within 5.";
            // A category can hold a single standard. subcategoryCounts[2] is 1 here, so only cell
            // [2][0] belongs to this set, and any later cells in row 2 are outside it.
            standardsView.categoryNames[2] = "Number & Operations in Base Ten"; standardsView.subcategoryCounts[2] = 1;
            standardsView.standards[2][0] = "K.NBT.A.1: Compose and decompose numbers from 11 to 19 into ten ones and some further ones, e.g., by using objects or drawings, and record each composition or decomposition by a drawing or equation (such as 18 = 10 + 8); understand that these numbers are composed of ten ones and one, two, three, four, five, six, seven, eight, or nine ones.";
            // Measurement and data spans clusters A and B but uses one row of three cells. The
            // cluster letter appears only inside the text, not in the array layout.
            standardsView.categoryNames[3] = "Measurement & Data"; standardsView.subcategoryCounts[3] = 3;
            standardsView.standards[3][0] = "K.MD.A.1: Describe measurable attributes of objects, such as length or weight. Describe several measurable attributes of a single object.";
            standardsView.standards[3][1] = "K.MD.A.2: Directly compare two objects with a measurable attribute in common, to see which object has \"more of\"/\"less of\" the attribute, and describe the difference. For example, directly compare the heights of two children and describe one child as taller/shorter.";
            standardsView.standards[3][2] = "K.MD.B.3: Classify objects into given categories; count the numbers of objects in each category and sort the categories by count.";
            // Geometry ends the kindergarten math set at row 4, with six cells at indices 0 to 5.
            // That is the fifth category, matching the categoryCount of 5 set above.
            standardsView.categoryNames[4] = "Geometry"; standardsView.subcategoryCounts[4] = 6;
            standardsView.standards[4][0] = "K.G.A.1: Describe objects in the environment using names of shapes, and describe the relative positions of these objects using terms such as above, below, beside, in front of, behind, and next to.";
            standardsView.standards[4][1] = "K.G.A.2: Correctly name shapes regardless of their orientations or overall size.";
            standardsView.standards[4][2] = "K.G.A.3: Identify shapes as two-dimensional (lying in a plane, \"flat\") or three-dimensional (\"solid\").";
            standardsView.standards[4][3] = "K.G.A.4: Analyze and compare two- and three-dimensional shapes, in different sizes and orientations, using informal language to describe their similarities, differences, parts (e.g., number of sides and vertices/\"corners\") and other attributes (e.g., having sides of equal length).";
            standardsView.standards[4][4] = "K.G.A.5: Model shapes in the world by building shapes from components (e.g., sticks and clay balls) and drawing shapes.";
            standardsView.standards[4][5] = "K.G.A.6: Compose simple shapes to form larger shapes. For example, \"Can you join these two triangles with full sides touching to make a rectangle?\"";
            // As with index 0, the refresh runs only after every field of this preset is in place.
            HtmlHelper.refreshStandards(standardsView);
        }
        else if(which == 2)
        {
            // Index 2 is Grade 1 ELA: six categories holding 10, 10, 19, 10, 9 and 28 standards,
            // 86 in all. Its Language row needs standards[5] to have at least 28 slots, the
            // largest of any preset written out in this method. A shorter row would throw partway
            // through, after the title and earlier rows were already overwritten.
            standardsView.title = "Grade 1 Common Core - ELA";
            standardsView.titleEdit.setText("Grade 1 Common Core - ELA");
            standardsView.categoryCount = 6;
            // As in kindergarten, the literature and informational rows keep ten cells each, with
            // cell i holding code number i+1. RL.1.8 is a placeholder at index 7.
            standardsView.categoryNames[0] = "Reading: Literature"; standardsView.subcategoryCounts[0] = 10;
            standardsView.standards[0][0] = "RL.1.1: Ask and answer questions about key details in a text.";
            standardsView.standards[0][1] = "RL.1.2: Retell stories, including key details, and demonstrate understanding of their central message or lesson.";
            standardsView.standards[0][2] = "RL.1.3: Describe characters, settings, and major events in a story, using key details.";
            standardsView.standards[0][3] = "RL.1.4: Identify words and phrases in stories or poems that suggest feelings or appeal to the senses.";
            standardsView.standards[0][4] = "RL.1.5: Explain major differences between books that tell stories and books that give information, drawing on a wide reading of a range of text types.";
            standardsView.standards[0][5] = "RL.1.6: Identify who is telling the story at various points in a text.";
            standardsView.standards[0][6] = "RL.1.7: Use illustrations and details in a story to describe its characters, setting, or events.";
            standardsView.standards[0][7] = "RL.1.8: Not applicable";
            standardsView.standards[0][8] = "RL.1.9: Compare and contrast the adventures and experiences of characters in stories.";
            standardsView.standards[0][9] = "RL.1.10: With prompting and support, read prose and poetry of appropriate complexity for grade 1.";
            standardsView.categoryNames[1] = "Reading: Informational Text"; standardsView.subcategoryCounts[1] = 10;
            standardsView.standards[1][0] = "RI.1.1: Ask and answer questions about key details in a text.";
            standardsView.standards[1][1] = "RI.1.2: Identify the main topic and retell key details of a text.";
            standardsView.standards[1][2] = "RI.1.3: Describe the connection between two individuals, events, ideas, or pieces of information in a text.";
            standardsView.standards[1][3] = "RI.1.4: Ask and answer questions to help determine or clarify the meaning of words and phrases in a text.";
            standardsView.standards[1][4] = "RI.1.5: Know and use various text features (e.g., headings, tables of contents, glossaries, electronic menus, icons) to locate key facts or information in a text.";
            standardsView.standards[1][5] = "RI.1.6: Distinguish between information provided by pictures or other illustrations and information provided by the words in a text.";
            standardsView.standards[1][6] = "RI.1.7: Use the illustrations and details in a text to describe its key ideas.";
            standardsView.standards[1][7] = "RI.1.8: Identify the reasons an author gives to support points in a text.";
            standardsView.standards[1][8] = "RI.1.9: Identify basic similarities in and differences between two texts on the same topic (e.g., in illustrations, descriptions, or procedures).";
            standardsView.standards[1][9] = "RI.1.10: With prompting and support, read informational texts appropriately complex for grade 1.";
            // Foundational skills grows to 19 cells. RF.1.1 has one part, RF.1.2 four, RF.1.3
            // seven (A to G) and RF.1.4 three, each placed after its main code. Four main codes
            // plus 15 parts give 19.
            standardsView.categoryNames[2] = "Reading: Foundational Skills"; standardsView.subcategoryCounts[2] = 19;
            standardsView.standards[2][0] = "RF.1.1: Demonstrate understanding of the organization and basic features of print.";
            standardsView.standards[2][1] = "RF.1.1A: Recognize the distinguishing features of a sentence (e.g., first word, capitalization, ending punctuation).";
            standardsView.standards[2][2] = "RF.1.2: Demonstrate understanding of spoken words, syllables, and sounds (phonemes).";
            standardsView.standards[2][3] = "RF.1.2A: Distinguish long from short vowel sounds in spoken single-syllable words.";
            standardsView.standards[2][4] = "RF.1.2B: Orally produce single-syllable words by blending sounds (phonemes), including consonant blends.";
            standardsView.standards[2][5] = "RF.1.2C: Isolate and pronounce initial, medial vowel, and final sounds (phonemes) in spoken single-syllable words.";
            standardsView.standards[2][6] = "RF.1.2D: Segment spoken single-syllable words into their complete sequence of individual sounds (phonemes).";
            standardsView.standards[2][7] = "RF.1.3: Know and apply grade-level phonics and word analysis skills in decoding words.";
            standardsView.standards[2][8] = "RF.1.3A: Know the spelling-sound correspondences for common consonant digraphs.";
            standardsView.standards[2][9] = "RF.1.3B: Decode regularly spelled one-syllable words.";
            standardsView.standards[2][10] = "RF.1.3C: Know final -e and common vowel team conventions for representing long vowel sounds.";
            standardsView.standards[2][11] = "RF.1.3D: Use knowledge that every syllable must have a vowel sound to determine the number of syllables in a printed word.";
            standardsView.standards[2][12] = "RF.1.3E: Decode two-syllable words following basic patterns by breaking the words into syllables.";
            standardsView.standards[2][13] = "RF.1.3F: Read words with inflectional endings.";
            standardsView.standards[2][14] = "RF.1.3G: Recognize and read grade-appropriate irregularly spelled words.";
            standardsView.standards[2][15] = "RF.1.4: Read with sufficient accuracy and fluency to support comprehension.";
            standardsView.standards[2][16] = "RF.1.4A: Read grade-level text with purpose and understanding.";
            standardsView.standards[2][17] = "RF.1.4B: Read grade-level text orally with accuracy, appropriate rate, and expression on successive readings.";
            standardsView.standards[2][18] = "RF.1.4C: Use context to confirm or self-correct word recognition and understanding, rereading as necessary.";
            // Writing again fills all ten code slots, with placeholders for W.1.4, W.1.9 and
            // W.1.10 at indices 3, 8 and 9.
            standardsView.categoryNames[3] = "Writing"; standardsView.subcategoryCounts[3] = 10;
            standardsView.standards[3][0] = "W.1.1: Write opinion pieces in which they introduce the topic or name the book they are writing about, state an opinion, supply a reason for the opinion, and provide some sense of closure.";
            standardsView.standards[3][1] = "W.1.2: Write informative/explanatory texts in which they name a topic, supply some facts about the topic, and provide some sense of closure.";
            standardsView.standards[3][2] = "W.1.3: Write narratives in which they recount two or more appropriately sequenced events, include some details regarding what happened, use temporal words to signal event order, and provide some sense of closure.";
            standardsView.standards[3][3] = "W.1.4: Not Applicable";
            standardsView.standards[3][4] = "W.1.5: With guidance and support from adults, focus on a topic, respond to questions and suggestions from peers, and add details to strengthen writing as needed.";
            standardsView.standards[3][5] = "W.1.6: With guidance and support from adults, use a variety of digital tools to produce and publish writing, including in collaboration with peers.";
            standardsView.standards[3][6] = "W.1.7: Participate in shared research and writing projects (e.g., explore a number of 'how-to' books on a given topic and use them to write a sequence of instructions).";
            standardsView.standards[3][7] = "W.1.8: With guidance and support from adults, recall information from experiences or gather information from provided sources to answer a question.";
            standardsView.standards[3][8] = "W.1.9: Not Applicable";
            standardsView.standards[3][9] = "W.1.10: Not Applicable";
            // Speaking and listening has 9 cells, one more than kindergarten, because SL.1.1 has
            // three lettered parts here (indices 1 to 3) instead of two.
            standardsView.categoryNames[4] = "Speaking & Listening"; standardsView.subcategoryCounts[4] = 9;
            standardsView.standards[4][0] = "SL.1.1: Participate in collaborative conversations with diverse partners about grade 1 topics and texts with peers and adults in small and larger groups.";
            standardsView.standards[4][1] = "SL.1.1A: Follow agreed-upon rules for discussions (e.g., listening to others with care, speaking one at a time about the topics and texts under discussion).";
            standardsView.standards[4][2] = "SL.1.1B: Build on others' talk in conversations by responding to the comments of others through multiple exchanges.";
            standardsView.standards[4][3] = "SL.1.1C: Ask questions to clear up any confusion about the topics and texts under discussion.";
            standardsView.standards[4][4] = "SL.1.2: Ask and answer questions about key details in a text read aloud or information presented orally or through other media.";
            standardsView.standards[4][5] = "SL.1.3: Ask and answer questions about what a speaker says in order to gather additional information or clarify something that is not understood.";
            standardsView.standards[4][6] = "SL.1.4: Describe people, places, things, and events with relevant details, expressing ideas and feelings clearly.";
            standardsView.standards[4][7] = "SL.1.5: Add drawings or other visual displays to descriptions when appropriate to clarify ideas, thoughts, and feelings.";
            standardsView.standards[4][8] = "SL.1.6: Produce complete sentences when appropriate to task and situation. (See grade 1 Language standards 1 and 3 here for specific expectations.)";
            // Language reaches 28 cells. L.1.1 has ten parts (A to J), L.1.2 five, L.1.4 three and
            // L.1.5 four, and L.1.3 keeps a placeholder at index 17. Six main codes plus 22 parts
            // make 28.
            standardsView.categoryNames[5] = "Language"; standardsView.subcategoryCounts[5] = 28;
            standardsView.standards[5][0] = "L.1.1: Demonstrate command of the conventions of standard English grammar and usage when writing or speaking.";
            standardsView.standards[5][1] = "L.1.1A: Print all upper- and lowercase letters.";
            standardsView.standards[5][2] = "L.1.1B: Use common, proper, and possessive nouns.";
            standardsView.standards[5][3] = "L.1.1C: Use singular and plural nouns with matching verbs in basic sentences (e.g., He hops; We hop).";
            standardsView.standards[5][4] = "L.1.1D: Use personal, possessive, and indefinite pronouns (e.g., I, me, my; they, them, their, anyone, everything).";
            standardsView.standards[5][5] = "L.1.1E: Use verbs to convey a sense of past, present, and future (e.g., Yesterday I walked home; Today I walk home; Tomorrow I will walk home).";
            standardsView.standards[5][6] = "L.1.1F: Use frequently occurring adjectives.";
            standardsView.standards[5][7] = "L.1.1G: Use frequently occurring conjunctions (e.g., and, but, or, so, because).";
            standardsView.standards[5][8] = "L.1.1H: Use determiners (e.g., articles, demonstratives).";
            standardsView.standards[5][9] = "L.1.1I: Use frequently occurring prepositions (e.g., during, beyond, toward).";
            standardsView.standards[5][10] = "L.1.1J: Produce and expand complete simple and compound declarative, interrogative, imperative, and exclamatory sentences in response to prompts.";
            standardsView.standards[5][11] = "L.1.2: Demonstrate command of the conventions of standard English capitalization, punctuation, and spelling when writing.";
            standardsView.standards[5][12] = "L.1.2A: Capitalize dates and names of people.";
            standardsView.standards[5][13] = "L.1.2B: Use end punctuation for sentences.";
            standardsView.standards[5][14] = "L.1.2C: Use commas in dates and to separate single words in a series.";
            standardsView.standards[5][15] = "L.1.2D: Use conventional spelling for words with common spelling patterns and for frequently occurring irregular words.";
            standardsView.standards[5][16] = "L.1.2E: Spell untaught words phonetically, drawing on phonemic awareness and spelling conventions.";
            standardsView.standards[5][17] = "L.1.3: Not Applicable";
            standardsView.standards[5][18] = "L.1.4: Determine or clarify the meaning of unknown and multiple-meaning words and phrases based on grade 1 reading and content, choosing flexibly from an array of strategies.";
            standardsView.standards[5][19] = "L.1.4A: Use sentence-level context as a clue to the meaning of a word or phrase.";
            standardsView.standards[5][20] = "L.1.4B: Use frequently occurring affixes as a clue to the meaning of a word.";
            standardsView.standards[5][21] = "L.1.4C: Identify frequently occurring root words (e.g., look) and their inflectional forms (e.g., looks, looked, looking).";
            standardsView.standards[5][22] = "L.1.5: With guidance and support from adults, demonstrate understanding of word relationships and nuances in word meanings.";
            standardsView.standards[5][23] = "L.1.5A: Sort words into categories (e.g., colors, clothing) to gain a sense of the concepts the categories represent.";
            standardsView.standards[5][24] = "L.1.5B: Define words by category and by one or more key attributes (e.g., a duck is a bird that swims; a tiger is a large cat with stripes).";
            standardsView.standards[5][25] = "L.1.5C: Identify real-life connections between words and their use (e.g., note places at home that are cozy).";
            standardsView.standards[5][26] = "L.1.5D: Distinguish shades of meaning among verbs differing in manner (e.g., look, peek, glance, stare, glare, scowl) and adjectives differing in intensity (e.g., large, gigantic) by defining or choosing them or by acting out the meanings.";
            standardsView.standards[5][27] = "L.1.6: Use words and phrases acquired through conversations, reading and being read to, and responding to texts, including using frequently occurring conjunctions to signal simple relationships (e.g., because).";
            HtmlHelper.refreshStandards(standardsView);
        }
        else if(which == 3)
        {
            // Index 3 is Grade 1 math, with only four categories holding 8, 9, 4 and 3 standards.
            // With categoryCount at 4, rows 4 and 5 and their names and counts are left as they
            // were.
            standardsView.title = "1st Grade Common Core Math";
            standardsView.titleEdit.setText("1st Grade Common Core Math");
            standardsView.categoryCount = 4;
            // Operations and algebraic thinking lists 1.OA.A.1 through 1.OA.D.8 in order with no
            // lettered parts, so cell i holds the standard numbered i+1 across clusters A to D.
            standardsView.categoryNames[0] = "Operations & Algebraic Thinking"; standardsView.subcategoryCounts[0] = 8;
            standardsView.standards[0][0] = "1.OA.A.1: Use addition and subtraction within 20 to solve word problems involving situations of adding to, taking from, putting together, taking apart, and comparing, with unknowns in all positions, e.g., by using objects, drawings, and equations with a symbol for the unknown number to represent the problem.";
            standardsView.standards[0][1] = "1.OA.A.2: Solve word problems that call for addition of three whole numbers whose sum is less than or equal to 20, e.g., by using objects, drawings, and equations with a symbol for the unknown number to represent the problem.";
            standardsView.standards[0][2] = "1.OA.B.3: Apply properties of operations as strategies to add and subtract.2 Examples: If 8 + 3 = 11 is known, then 3 + 8 = 11 is also known. (Commutative property of addition.) To add 2 + 6 + 4, the second two numbers can be added to make a ten, so 2 + 6 + 4 = 2 + 10 = 12. (Associative property of addition.)";
            standardsView.standards[0][3] = "1.OA.B.4: Understand subtraction as an unknown-addend problem. For example, subtract 10 - 8 by finding the number that makes 10 when added to 8.";
            standardsView.standards[0][4] = "1.OA.C.5: Relate counting to addition and subtraction (e.g., by counting on 2 to add 2).";
            standardsView.standards[0][5] = "1.OA.C.6: Add and subtract within 20, demonstrating fluency for addition and subtraction within 10. Use strategies such as counting on; making ten (e.g., 8 + 6 = 8 + 2 + 4 = 10 + 4 = 14); decomposing a number leading to a ten (e.g., 13 - 4 = 13 - 3 - 1 = 10 - 1 = 9); using the relationship between addition and subtraction (e.g., knowing that 8 + 4 = 12, one knows 12 - 8 = 4); and creating equivalent but easier or known sums (e.g., adding 6 + 7 by creating the known equivalent 6 + 6 + 1 = 12 + 1 = 13).";
            standardsView.standards[0][6] = "1.OA.D.7: Understand the meaning of the equal sign, and determine if equations involving addition and subtraction are true or false. For example, which of the following equations are true and which are false? 6 = 6, 7 = 8 - 1, 5 + 2 = 2 + 5, 4 + 1 = 5 + 2.";
            standardsView.standards[0][7] = "1.OA.D.8: Determine the unknown whole number in an addition or subtraction equation relating three whole numbers. For example, determine the unknown number that makes the equation true in each of the equations 8 + ? = 11, 5 = _ - 3, 6 + 6 = _.";
            // The place-value row has 9 cells. 1.NBT.A.2 is followed by three special-case entries
            // at indices 2 to 4, so the comparison standard lands at index 5 and the C-cluster
            // standards fill indices 6 to 8.
            standardsView.categoryNames[1] = "Number & Operations in Base Ten"; standardsView.subcategoryCounts[1] = 9;
            standardsView.standards[1][0] = "1.NBT.A.1: Count to 120, starting at any number less than 120. In this range, read and write numerals and represent a number of objects with a written numeral.";
            standardsView.standards[1][1] = "1.NBT.A.2: Understand that the two digits of a two-digit number represent amounts of tens and ones. Understand the following as special cases:";
            // Characters outside ASCII, such as this em dash, are written straight into the
            // literal. The source must be compiled with a matching encoding, such as UTF-8, for
            // the text to come out as shown.
            standardsView.standards[1][2] = "1.NBT.B.2A: 10 can be thought of as a bundle of ten ones — called a 'ten.'";
            standardsView.standards[1][3] = "1.NBT.B.2B: The numbers from 11 to 19 are composed of a ten and one, two, three, four, five, six, seven, eight, or nine ones.";
            standardsView.standards[1][4] = "1.NBT.B.3C: The numbers 10, 20, 30, 40, 50, 60, 70, 80, 90 refer to one, two, three, four, five, six, seven, eight, or nine tens (and 0 ones).";
            standardsView.standards[1][5] = "1.NBT.B.3: Compare two two-digit numbers based on meanings of the tens and ones digits, recording the results of comparisons with the symbols >, =, and <.";
            standardsView.standards[1][6] = "1.NBT.C.4: Add within 100, including adding a two-digit number and a one-digit number, and adding a two-digit number and a multiple of 10, using concrete models or drawings and strategies based on place value, properties of operations, and/or the relationship between addition and subtraction; relate the strategy to a written method and explain the reasoning used. Understand that in adding two-digit numbers, one adds tens and tens, ones and ones; and sometimes it is necessary to compose a ten.";
            standardsView.standards[1][7] = "1.NBT.C.5: Given a two-digit number, mentally find 10 more or 10 less than the number, without having to count; explain the reasoning used.";
            standardsView.standards[1][8] = "1.NBT.C.6: Subtract multiples of 10 in the range 10-90 from multiples of 10 in the range 10-90 (positive or zero differences), using concrete models or drawings and strategies based on place value, properties of operations, and/or the relationship between addition and subtraction; relate the strategy to a written method and explain the reasoning used.";
            // Measurement and data takes one cell per standard, four in all: two from cluster A,
            // then one each from B and C.
            standardsView.categoryNames[2] = "Measurement & Data"; standardsView.subcategoryCounts[2] = 4;
            standardsView.standards[2][0] = "1.MD.A.1: Order three objects by length; compare the lengths of two objects indirectly by using a third object.";
            standardsView.standards[2][1] = "1.MD.A.2: Express the length of an object as a whole number of length units, by laying multiple copies of a shorter object (the length unit) end to end; understand that the length measurement of an object is the number of same-size length units that span it with no gaps or overlaps. Limit to contexts where the object being measured is spanned by a whole number of length units with no gaps or overlaps.";
            standardsView.standards[2][2] = "1.MD.B.3: Tell and write time in hours and half-hours using analog and digital clocks.";
            standardsView.standards[2][3] = "1.MD.C.4: Organize, represent, and interpret data with up to three categories; ask and answer questions about the total number of data points, how many in each category, and how many more or less are in one category than in another.";
            // Geometry is the last row used by this preset, at index 3 with three cells, matching
            // the categoryCount of 4.
            standardsView.categoryNames[3] = "Geometry"; standardsView.subcategoryCounts[3] = 3;
            standardsView.standards[3][0] = "1.G.A.1: Distinguish between defining attributes (e.g., triangles are closed and three-sided) versus non-defining attributes (e.g., color, orientation, overall size); build and draw shapes to possess defining attributes.";
            standardsView.standards[3][1] = "1.G.A.2: Compose two-dimensional shapes (rectangles, squares, trapezoids, triangles, half-circles, and quarter-circles) or three-dimensional shapes (cubes, right rectangular prisms, right circular cones, and right circular cylinders) to create a composite shape, and compose new shapes from the composite shape.";
            standardsView.standards[3][2] = "1.G.A.3: Partition circles and rectangles into two and four equal shares, describe the shares using the words halves, fourths, and quarters, and use the phrases half of, fourth of, and quarter of. Describe the whole as two of, or four of the shares. Understand for these examples that decomposing into more equal shares creates smaller shares.";
            HtmlHelper.refreshStandards(standardsView);
        }
        else if(which == 4)
        {
            // Index 4 is Grade 2 ELA: six categories holding 10, 10, 11, 8, 9 and 25 standards, 73
            // in all. With categoryCount back at 6, rows 0 to 5 are all rewritten, replacing
            // anything a four-category math preset left in rows 4 and 5.
            standardsView.title = "Grade 2 Common Core - ELA";
            standardsView.titleEdit.setText("Grade 2 Common Core - ELA");
            standardsView.categoryCount = 6;
            standardsView.categoryNames[0] = "Reading: Literature"; standardsView.subcategoryCounts[0] = 10;
            standardsView.standards[0][0] = "RL.2.1: Ask and answer such questions as who, what, where, when, why, and how to demonstrate understanding of key details in a text.";
            standardsView.standards[0][1] = "RL.2.2: Recount stories, including fables and folktales from diverse cultures, and determine their central message, lesson, or moral.";
            standardsView.standards[0][2] = "RL.2.3: Describe how characters in a story respond to major events and challenges.";
            standardsView.standards[0][3] = "RL.2.4: Describe how words and phrases (e.g., regular beats, alliteration, rhymes, repeated lines) supply rhythm and meaning in a story, poem, or song.";
            standardsView.standards[0][4] = "RL.2.5: Describe the overall structure of a story, including describing how the beginning introduces the story and the ending concludes the action.";
            standardsView.standards[0][5] = "RL.2.6: Acknowledge differences in the points of view of characters, including by speaking in a different voice for each character when reading dialogue aloud.";
            standardsView.standards[0][6] = "RL.2.7: Use information gained from the illustrations and words in a print or digital text to demonstrate understanding of its characters, setting, or plot.";
            standardsView.standards[0][7] = "RL.2.8: Not applicable to literature";
            standardsView.standards[0][8] = "RL.2.9: Compare and contrast two or more versions of the same story (e.g., Cinderella stories) by different authors or from different cultures.";
            standardsView.standards[0][9] = "RL.2.10: By the end of the year, read and comprehend literature, including stories and poetry, in the grades 2-3 text complexity band proficiently, with scaffolding as needed at the high end of the range.";
            // The informational row has ten cells with cell i holding RI.2.(i+1), the same layout
            // as the two lower grades.
            standardsView.categoryNames[1] = "Reading: Informational Text"; standardsView.subcategoryCounts[1] = 10;
            standardsView.standards[1][0] = "RI.2.1: Ask and answer such questions as who, what, where, when, why, and how to demonstrate understanding of key details in a text.";
            standardsView.standards[1][1] = "RI.2.2: Identify the main topic of a multiparagraph text as well as the focus of specific paragraphs within the text.";
            standardsView.standards[1][2] = "RI.2.3: Describe the connection between a series of historical events, scientific ideas or concepts, or steps in technical procedures in a text.";
            standardsView.standards[1][3] = "RI.2.4: Determine the meaning of words and phrases in a text relevant to a grade 2 topic or subject area.";
            standardsView.standards[1][4] = "RI.2.5: Know and use various text features (e.g., captions, bold print, subheadings, glossaries, indexes, electronic menus, icons) to locate key facts or information in a text efficiently.";
            standardsView.standards[1][5] = "RI.2.6: Identify the main purpose of a text, including what the author wants to answer, explain, or describe.";
            standardsView.standards[1][6] = "RI.2.7: Explain how specific images (e.g., a diagram showing how a machine works) contribute to and clarify a text.";
            standardsView.standards[1][7] = "RI.2.8: Describe how reasons support specific points the author makes in a text.";
            standardsView.standards[1][8] = "RI.2.9: Compare and contrast the most important points presented by two texts on the same topic.";
            standardsView.standards[1][9] = "RI.2.10: By the end of year, read and comprehend informational texts, including history/social studies, science, and technical texts, in the grades 2-3 text complexity band proficiently, with scaffolding as needed at the high end of the range.";
            // Foundational skills starts at RF.2.3 and has no entries for RF.2.1 or RF.2.2. Its 11
            // cells hold RF.2.3 with six parts, then RF.2.4 with three.
            standardsView.categoryNames[2] = "Reading: Foundational Skills"; standardsView.subcategoryCounts[2] = 11;
            standardsView.standards[2][0] = "RF.2.3:Know and apply grade-level phonics and word analysis skills in decoding words.";
            standardsView.standards[2][1] = "RF.2.3A: Distinguish long and short vowels when reading regularly spelled one-syllable words.";
            standardsView.standards[2][2] = "RF.2.3B: Know spelling-sound correspondences for additional common vowel teams.";
            standardsView.standards[2][3] = "RF.2.3C: Decode regularly spelled two-syllable words with long vowels.";
            standardsView.standards[2][4] = "RF.2.3D: Decode words with common prefixes and suffixes.";
            standardsView.standards[2][5] = "RF.2.3E: Identify words with inconsistent but common spelling-sound correspondences.";
            standardsView.standards[2][6] = "RF.2.3F: Recognize and read grade-appropriate irregularly spelled words.";
            standardsView.standards[2][7] = "RF.2.4: Read with sufficient accuracy and fluency to support comprehension.";
            standardsView.standards[2][8] = "RF.2.4A: Read grade-level text with purpose and understanding.";
            standardsView.standards[2][9] = "RF.2.4B: Read grade-level text orally with accuracy, appropriate rate, and expression on successive readings.";
            standardsView.standards[2][10] = "RF.2.4C: Use context to confirm or self-correct word recognition and understanding, rereading as necessary.";
            // Unlike the two earlier ELA presets, Writing stops at W.2.8 with a count of 8. Cells
            // [3][8] and [3][9] fall outside this set and keep any text from a previous preset.
            // W.2.4 still holds a placeholder at index 3, so the codes after it keep their
            // positions.
            standardsView.categoryNames[3] = "Writing"; standardsView.subcategoryCounts[3] = 8;
            standardsView.standards[3][0] = "W.2.1: Write opinion pieces in which they introduce the topic or book they are writing about, state an opinion, supply reasons that support the opinion, use linking words (e.g., because, and, also) to connect opinion and reasons, and provide a concluding statement or section.";
            standardsView.standards[3][1] = "W.2.2: Write informative/explanatory texts in which they introduce a topic, use facts and definitions to develop points, and provide a concluding statement or section.";
            standardsView.standards[3][2] = "W.2.3: Write narratives in which they recount a well-elaborated event or short sequence of events, include details to describe actions, thoughts, and feelings, use temporal words to signal event order, and provide a sense of closure.";
            standardsView.standards[3][3] = "W.2.4: Begins in grade 3";
            standardsView.standards[3][4] = "W.2.5: With guidance and support from adults and peers, focus on a topic and strengthen writing as needed by revising and editing.";
            standardsView.standards[3][5] = "W.2.6: With guidance and support from adults, use a variety of digital tools to produce and publish writing, including in collaboration with peers.";
            standardsView.standards[3][6] = "W.2.7: Participate in shared research and writing projects (e.g., read a number of books on a single topic to produce a report; record science observations).";
            standardsView.standards[3][7] = "W.2.8: Recall information from experiences or gather information from provided sources to answer a question.";
            // Speaking and listening has the grade 1 shape: SL.2.1 with parts A to C at indices 1
            // to 3, then SL.2.2 to SL.2.6, nine cells in all.
            standardsView.categoryNames[4] = "Speaking & Listening"; standardsView.subcategoryCounts[4] = 9;
            standardsView.standards[4][0] = "SL.2.1: Participate in collaborative conversations with diverse partners about grade 2 topics and texts with peers and adults in small and larger groups.";
            standardsView.standards[4][1] = "SL.2.1A: Follow agreed-upon rules for discussions (e.g., gaining the floor in respectful ways, listening to others with care, speaking one at a time about the topics and texts under discussion).";
            standardsView.standards[4][2] = "SL.2.1B: Build on others' talk in conversations by linking their comments to the remarks of others.";
            standardsView.standards[4][3] = "SL.2.1C: Ask for clarification and further explanation as needed about the topics and texts under discussion.";
            standardsView.standards[4][4] = "SL.2.2: Recount or describe key ideas or details from a text read aloud or information presented orally or through other media.";
            standardsView.standards[4][5] = "SL.2.3: Ask and answer questions about what a speaker says in order to clarify comprehension, gather additional information, or deepen understanding of a topic or issue.";
            standardsView.standards[4][6] = "SL.2.4: Tell a story or recount an experience with appropriate facts and relevant, descriptive details, speaking audibly in coherent sentences.";
            standardsView.standards[4][7] = "SL.2.5: Create audio recordings of stories or poems; add drawings or other visual displays to stories or recounts of experiences when appropriate to clarify ideas, thoughts, and feelings.";
            standardsView.standards[4][8] = "SL.2.6: Produce complete sentences when appropriate to task and situation in order to provide requested detail or clarification. (See grade 2 Language standards 1 and 3 here for specific expectations.)";
            // Language holds 25 cells. L.2.1 has six parts, L.2.2 five, L.2.3 one, L.2.4 five and
            // L.2.5 two, which with the six main codes gives 25, indices 0 to 24.
            standardsView.categoryNames[5] = "Language"; standardsView.subcategoryCounts[5] = 25;
            standardsView.standards[5][0] = "L.2.1: Demonstrate command of the conventions of standard English grammar and usage when writing or speaking.";
            standardsView.standards[5][1] = "L.2.1A: Use collective nouns (e.g., group).";
            standardsView.standards[5][2] = "L.2.1B: Form and use frequently occurring irregular plural nouns (e.g., feet, children, teeth, mice, fish).";
            standardsView.standards[5][3] = "L.2.1C: Use reflexive pronouns (e.g., myself, ourselves).";
            standardsView.standards[5][4] = "L.2.1D: Form and use the past tense of frequently occurring irregular verbs (e.g., sat, hid, told).";
            standardsView.standards[5][5] = "L.2.1E: Use adjectives and adverbs, and choose between them depending on what is to be modified.";
            standardsView.standards[5][6] = "L.2.1F: Produce, expand, and rearrange complete simple and compound sentences (e.g., The boy watched the movie; The little boy watched the movie; The action movie was watched by the little boy).";
            standardsView.standards[5][7] = "L.2.2: Demonstrate command of the conventions of standard English capitalization, punctuation, and spelling when writing.";
            standardsView.standards[5][8] = "L.2.2A: Capitalize holidays, product names, and geographic names.";
            standardsView.standards[5][9] = "L.2.2B: Use commas in greetings and closings of letters.";
            standardsView.standards[5][10] = "L.2.2C: Use an apostrophe to form contractions and frequently occurring possessives.";
            // This arrow is also a non-ASCII character in the literal and depends on the source
            // encoding, like the dash in the grade 1 math preset.
            standardsView.standards[5][11] = "L.2.2D: Generalize learned spelling patterns when writing words (e.g., cage → badge; boy → boil).";
            standardsView.standards[5][12] = "L.2.2E: Consult reference materials, including beginning dictionaries, as needed to check and correct spellings.";
            standardsView.standards[5][13] = "L.2.3: Use knowledge of language and its conventions when writing, speaking, reading, or listening.";
            standardsView.standards[5][14] = "L.2.3A: Compare formal and informal uses of English";
            standardsView.standards[5][15] = "L.2.4: Determine or clarify the meaning of unknown and multiple-meaning words and phrases based on grade 2 reading and content, choosing flexibly from an array of strategies.";
            standardsView.standards[5][16] = "L.2.4A: Use sentence-level context as a clue to the meaning of a word or phrase.";
            standardsView.standards[5][17] = "L.2.4B: Determine the meaning of the new word formed when a known prefix is added to a known word (e.g., happy/unhappy, tell/retell).";
            standardsView.standards[5][18] = "L.2.4C: Use a known root word as a clue to the meaning of an unknown word with the same root (e.g., addition, additional).";
            standardsView.standards[5][19] = "L.2.4D: Use knowledge of the meaning of individual words to predict the meaning of compound words (e.g., birdhouse, lighthouse, housefly; bookshelf, notebook, bookmark).";
            standardsView.standards[5][20] = "L.2.4E: Use glossaries and beginning dictionaries, both print and digital, to determine or clarify the meaning of words and phrases.";
            standardsView.standards[5][21] = "L.2.5: Demonstrate understanding of word relationships and nuances in word meanings.";
            standardsView.standards[5][22] = "L.2.5A: Identify real-life connections between words and their use (e.g., describe foods that are spicy or juicy).";
            standardsView.standards[5][23] = "L.2.5B: Distinguish shades of meaning among closely related verbs (e.g., toss, throw, hurl) and closely related adjectives (e.g., thin, slender, skinny, scrawny).";
            standardsView.standards[5][24] = "L.2.6: Use words and phrases acquired through conversations, reading and being read to, and responding to texts, including using adjectives and adverbs to describe (e.g., When other kids are happy that makes me happy).";
            // The refresh closes this branch, after the last Language cell is written.
            HtmlHelper.refreshStandards(standardsView);
        }
        else if(which == 5)
        {
            // Index 5 is Grade 2 math: four categories holding 4, 11, 10 and 3 standards. As with
            // grade 1 math, rows 4 and 5 are not touched.
            standardsView.title = "2nd Grade Common Core Math";
            standardsView.titleEdit.setText("2nd Grade Common Core Math");
            standardsView.categoryCount = 4;
            // Operations and algebraic thinking has four cells, one per code from 2.OA.A.1 to
            // 2.OA.C.4, with no lettered parts.
            standardsView.categoryNames[0] = "Operations & Algebraic Thinking"; standardsView.subcategoryCounts[0] = 4;
            standardsView.standards[0][0] = "2.OA.A.1: Use addition and subtraction within 100 to solve one- and two-step word problems involving situations of adding to, taking from, putting together, taking apart, and comparing, with unknowns in all positions, e.g., by using drawings and equations with a symbol for the unknown number to represent the problem.";
            standardsView.standards[0][1] = "2.OA.B.2: Fluently add and subtract within 20 using mental strategies. By end of Grade 2, know from memory all sums of two one-digit numbers.";
            standardsView.standards[0][2] = "2.OA.B.3: Determine whether a group of objects (up to 20) has an odd or even number of members, e.g., by pairing objects or counting them by 2s; write an equation to express an even number as a sum of two equal addends.";
            standardsView.standards[0][3] = "2.OA.C.4: Use addition to find the total number of objects arranged in rectangular arrays with up to 5 rows and up to 5 columns; write an equation to express the total as a sum of equal addends.";
            // Place value has 11 cells. 2.NBT.A.1 is followed by its special cases A and B, after
            // which 2.NBT.A.2 through 2.NBT.B.9 fill indices 3 to 10.
            standardsView.categoryNames[1] = "Number & Operations in Base Ten"; standardsView.subcategoryCounts[1] = 11;
            standardsView.standards[1][0] = "2.NBT.A.1: Understand that the three digits of a three-digit number represent amounts of hundreds, tens, and ones; e.g., 706 equals 7 hundreds, 0 tens, and 6 ones. Understand the following as special cases:";
            standardsView.standards[1][1] = "2.NBT.A.1A: 100 can be thought of as a bundle of ten tens — called a 'hundred.'";
            standardsView.standards[1][2] = "2.NBT.A.1B: The numbers 100, 200, 300, 400, 500, 600, 700, 800, 900 refer to one, two, three, four, five, six, seven, eight, or nine hundreds (and 0 tens and 0 ones).";
            standardsView.standards[1][3] = "2.NBT.A.2: Count within 1000; skip-count by 5s, 10s, and 100s.";
            standardsView.standards[1][4] = "2.NBT.A.3: Read and write numbers to 1000 using base-ten numerals, number names, and expanded form.";
            standardsView.standards[1][5] = "2.NBT.A.4: Compare two three-digit numbers based on meanings of the hundreds, tens, and ones digits, using >, =, and < symbols to record the results of comparisons.";
            standardsView.standards[1][6] = "2.NBT.B.5: Fluently add and subtract within 100 using strategies based on place value, properties of operations, and/or the relationship between addition and subtraction.";
            standardsView.standards[1][7] = "2.NBT.B.6: Add up to four two-digit numbers using strategies based on place value and properties of operations.";
            standardsView.standards[1][8] = "2.NBT.B.7: Add and subtract within 1000, using concrete models or drawings and strategies based on place value, properties of operations, and/or the relationship between addition and subtraction; relate the strategy to a written method. Understand that in adding or subtracting three-digit numbers, one adds or subtracts hundreds and hundreds, tens and tens, ones and ones; and sometimes it is necessary to compose or decompose tens or hundreds.";
            standardsView.standards[1][9] = "2.NBT.B.8: Mentally add 10 or 100 to a given number 100-900, and mentally subtract 10 or 100 from a given number 100-900.";
            standardsView.standards[1][10] = "2.NBT.B.9: Explain why addition and subtraction strategies work, using place value and the properties of operations.";
            // Measurement and data lists 2.MD.A.1 through 2.MD.D.10 one per cell, so cell i holds
            // the code numbered i+1, and the row ends at index 9.
            standardsView.categoryNames[2] = "Measurement & Data"; standardsView.subcategoryCounts[2] = 10;
            standardsView.standards[2][0] = "2.MD.A.1: Measure the length of an object by selecting and using appropriate tools such as rulers, yardsticks, meter sticks, and measuring tapes.";
            standardsView.standards[2][1] = "2.MD.A.2: Measure the length of an object twice, using length units of different lengths for the two measurements; describe how the two measurements relate to the size of the unit chosen.";
            standardsView.standards[2][2] = "2.MD.A.3: Estimate lengths using units of inches, feet, centimeters, and meters.";
            standardsView.standards[2][3] = "2.MD.A.4: Measure to determine how much longer one object is than another, expressing the length difference in terms of a standard length unit.";
            standardsView.standards[2][4] = "2.MD.B.5: Use addition and subtraction within 100 to solve word problems involving lengths that are given in the same units, e.g., by using drawings (such as drawings of rulers) and equations with a symbol for the unknown number to represent the problem.";
            standardsView.standards[2][5] = "2.MD.B.6: Represent whole numbers as lengths from 0 on a number line diagram with equally spaced points corresponding to the numbers 0, 1, 2, ..., and represent whole-number sums and differences within 100 on a number line diagram.";
            standardsView.standards[2][6] = "2.MD.C.7: Tell and write time from analog and digital clocks to the nearest five minutes, using a.m. and p.m.";
            // The cent sign is another non-ASCII character in the literal and needs the same
            // source encoding as the dash and arrow in the other presets.
            standardsView.standards[2][7] = "2.MD.C.8: Solve word problems involving dollar bills, quarters, dimes, nickels, and pennies, using $ and ¢ symbols appropriately. Example: If you have 2 dimes and 3 pennies, how many cents do you have?";
            standardsView.standards[2][8] = "2.MD.D.9: Generate measurement data by measuring lengths of several objects to the nearest whole unit, or by making repeated measurements of the same object. Show the measurements by making a line plot, where the horizontal scale is marked off in whole-number units.";
            standardsView.standards[2][9] = "2.MD.D.10: Draw a picture graph and a bar graph (with single-unit scale) to represent a data set with up to four categories. Solve simple put-together, take-apart, and compare problems1 using information presented in a bar graph.";
            standardsView.categoryNames[3] = "Geometry"; standardsView.subcategoryCounts[3] = 3;
            standardsView.standards[3][0] = "2.G.A.1: Recognize and draw shapes having specified attributes, such as a given number of angles or a given number of equal faces. Identify triangles, quadrilaterals, pentagons, hexagons, and cubes.";
            standardsView.standards[3][1] = "2.G.A.2: Partition a rectangle into rows and columns of same-size squares and count to find the total number of them.";
            standardsView.standards[3][2] = "2.G.A.3: Partition circles and rectangles into two, three, or four equal shares, describe the shares using the words halves, thirds, half of, a third of, etc., and describe the whole as two halves, three thirds, four fourths. Recognize that equal shares of identical wholes need not have the same shape.";
            // As in the other written-out presets, the refresh runs only after every field is set.
            HtmlHelper.refreshStandards(standardsView);
        }
        else if(which == 6)
        {
            // Index 6, Grade 3 ELA, is loaded by a method on the view itself. This branch does not
            // set the title or call HtmlHelper.refreshStandards.
            standardsView.loadGrade3ElaStandards();
        }
        else if(which == 7)
        {
            // Index 7, Grade 3 math, is the only preset here built from string resources rather
            // than literals. The title and the count of five categories are fixed in code. Each
            // category's name and standards come from one resource per row: Math1 to Math5 fill
            // rows 0 to 4.
            standardsView.title = "Grade 3 Common Core - Math";
            standardsView.titleEdit.setText("Grade 3 Common Core - Math");
            standardsView.categoryCount = 5;
            // Each string resource holds the section name followed by its standards, separated by '|'
            String temp = standardsView.getString(R.string.StandardsLoadGrade3CC_Math1);
            // The pattern is escaped because split takes a regular expression, and a bare | is
            // alternation that matches the empty string, which would split between every
            // character. String.split also drops trailing empty pieces, so a resource ending in |
            // adds no empty standard.
            String[] tempArray = temp.split("\\|");
            // Piece 0 is the category name and the remaining pieces are its standards, so the
            // count is the number of pieces minus one. For resource text Name|A|B there are three
            // pieces: the name becomes Name, the count becomes 2, and cells [0][0] and [0][1] get
            // A and B. Text with no separator gives one piece, so it becomes the name and the
            // count is 0.
            standardsView.categoryNames[0] = tempArray[0];
            standardsView.subcategoryCounts[0] = tempArray.length - 1;
            // The loop copies piece i+1 into cell i and stops at length minus one, so it never
            // reads past the pieces. The row must hold at least as many slots as the resource has
            // standards, or the assignment throws.
            for(int i = 0; i < tempArray.length - 1; i++)
                standardsView.standards[0][i] = tempArray[i + 1];
            // Rows 1 to 4 repeat the same parse with the next resource, reusing temp and
            // tempArray. Each block writes only its own row index, so the resource-to-row pairing
            // depends only on the index used in that block.
            temp = standardsView.getString(R.string.StandardsLoadGrade3CC_Math2);
            tempArray = temp.split("\\|");
            standardsView.categoryNames[1] = tempArray[0];
            standardsView.subcategoryCounts[1] = tempArray.length - 1;
            for(int i = 0; i < tempArray.length - 1; i++)
                standardsView.standards[1][i] = tempArray[i + 1];
            // Row 2 is filled from the third resource in the same way, name from piece 0 and
            // standards from pieces 1 onward.
            temp = standardsView.getString(R.string.StandardsLoadGrade3CC_Math3);
            tempArray = temp.split("\\|");
            standardsView.categoryNames[2] = tempArray[0];
            standardsView.subcategoryCounts[2] = tempArray.length - 1;
            for(int i = 0; i < tempArray.length - 1; i++)
                standardsView.standards[2][i] = tempArray[i + 1];
            // Row 3 is filled from the fourth resource, with the count again taken as the piece
            // count minus one.
            temp = standardsView.getString(R.string.StandardsLoadGrade3CC_Math4);
            tempArray = temp.split("\\|");
            standardsView.categoryNames[3] = tempArray[0];
            standardsView.subcategoryCounts[3] = tempArray.length - 1;
            for(int i = 0; i < tempArray.length - 1; i++)
                standardsView.standards[3][i] = tempArray[i + 1];
            // Row 4 is the last one filled, matching categoryCount 5. Row 5 and its name and count
            // are not touched.
            temp = standardsView.getString(R.string.StandardsLoadGrade3CC_Math5);
            tempArray = temp.split("\\|");
            standardsView.categoryNames[4] = tempArray[0];
            standardsView.subcategoryCounts[4] = tempArray.length - 1;
            for(int i = 0; i < tempArray.length - 1; i++)
                standardsView.standards[4][i] = tempArray[i + 1];
            // The refresh runs only after all five resources are parsed. If a lookup or assignment
            // throws first, the fields written so far stay replaced and this call is never
            // reached.
            HtmlHelper.refreshStandards(standardsView);
        }
        else if(which == 8)
        {
            // Index 8, Grade 4 ELA, is handed to a loader method on the view. As with index 6,
            // this class writes none of the view's fields for it.
            standardsView.loadGrade4ElaStandards();
        }
        else if(which == 9)
        {
            // Index 9, Grade 4 math, is handed off the same way, with no fields written or refresh
            // called here.
            standardsView.loadGrade4MathStandards();
        }
        else if(which == 10)
        {
            // Index 10, Grade 5 ELA, is also loaded entirely by the view's own method.
            standardsView.loadGrade5ElaStandards();
        }
        else if(which == 11)
        {
            // Index 11, Grade 5 math, is the last index handled. Any larger index falls through
            // the chain with no effect.
            standardsView.loadGrade5MathStandards();
        }
    }
}
