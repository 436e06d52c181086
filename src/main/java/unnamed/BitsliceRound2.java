/*
 * Evaluates one fixed Boolean circuit over the words of a shared CipherState and updates them in
 * place. The round keeps the state object it was built with. apply runs a straight-line sequence
 * of AND, AND NOT, OR and XOR assignments with no branches or loops, so each bit position of a
 * word follows the same logic independently of the others. Some words are read before any write
 * and act as inputs, some are scratch registers overwritten many times, and several are updated by
 * XOR-ing a new value into their old contents. Later steps read values left by earlier ones, so
 * the statement order is part of what the circuit computes.
 */
package unnamed;

/**
 * Holds the CipherState reference passed to the constructor, and apply writes through it. Every
 * holder of that same CipherState object sees the updated words, and two rounds built on one state
 * work on the same words.
 */
final class BitsliceRound2 implements RoundFunction { final CipherState state;
/**
 * inputState is stored as given with no check; a null argument only fails, with a
 * NullPointerException, at the first field access inside apply.
 */
BitsliceRound2(CipherState inputState) { state = inputState; }

/**
 * Each call runs the full circuit once with no early exit. Several words are updated by XOR-ing
 * into their old contents, so a second call starts from what the first left behind and does not in
 * general repeat the first result.
 */
@Override public void apply(byte[] cipherText, byte[] plaintext) {
        // Fixed boolean circuit over the shared bitsliced state words; the byte arrays are not read.
        
        state.slice118 = state.slice29 & (~(state.slice45));
        // slice118 holds slice29 AND NOT slice45 at this point and is XOR-ed into slice149. The
        // next line reuses slice118 for a different value, so this XOR has to come first.
        state.slice149 = state.slice118 ^ state.slice149;
        state.slice118 = state.slice53 | state.slice45;
        // slice118 becomes slice103 XOR (slice53 OR slice45) and stays untouched until it is used
        // as an AND NOT mask against slice37 further down.
        state.slice118 = state.slice103 ^ state.slice118;
        
        // slice88 and slice141 give the two-input and three-input XORs of slice45, slice29 and
        // slice53; slice141 later has slice37 XOR-ed into it.
        state.slice88 = state.slice45 ^ state.slice29;
        state.slice141 = state.slice88 ^ state.slice53;
        
        // slice77 has a bit set where exactly one of slice45 and slice29 is set and slice53 is
        // clear.
        state.slice77 = state.slice88 & (~(state.slice53));
        // slice139 is slice45 AND slice29. Many of the following masks are built from it before it
        // is itself overwritten, after slice37 is first updated.
        state.slice139 = state.slice45 & state.slice29;
        
        state.slice140 = state.slice139 & (~(state.slice53));
        // These two lines compute slice139 AND slice53 by an AND NOT followed by an XOR. With
        // slice139 = 1100 and slice53 = 1010 in binary, the AND NOT gives 0100 and the XOR gives
        // 1000, the bits set in both.
        state.slice140 = state.slice139 ^ state.slice140;
        
        state.slice159 = state.slice53 | state.slice139;
        // slice159 is slice103 XOR (slice53 OR slice139). Wherever slice53 is set the OR is 1, so
        // slice103 is always flipped in those bits.
        state.slice159 = state.slice103 ^ state.slice159;
        
        // slice112 repeats the OR from two lines up without the XOR, because slice159 already
        // holds the XOR-ed value and can no longer supply the bare OR.
        state.slice112 = state.slice53 | state.slice139;
        // slice139 is slice45 AND slice29, so slice29 AND NOT slice139 reduces to slice29 AND NOT
        // slice45. For slice29 = 1 the result is 1 only when slice45 = 0.
        state.slice104 = state.slice29 & (~(state.slice139));
        state.slice67 = state.slice53 | state.slice104;
        // slice67 becomes slice103 XOR (slice53 OR slice104). This OR-then-XOR shape, used here
        // with three different masks, flips slice103 wherever the mask is set.
        state.slice67 = state.slice103 ^ state.slice67;
        
        state.slice164 = state.slice139 & (~(state.slice53));
        // slice164 and slice129 share the same mask, slice139 AND NOT slice53, but XOR it onto
        // slice45 and slice29 respectively.
        state.slice164 = state.slice45 ^ state.slice164;
        
        state.slice129 = state.slice139 & (~(state.slice53));
        state.slice129 = state.slice29 ^ state.slice129;
        
        // Nothing in this method has written slice82 and slice72 before these lines, so they
        // consume values carried in from earlier. slice34 is also read in its entry form, before
        // it is updated further down.
        state.slice82 = state.slice82 & (~(state.slice34));
        state.slice82 = state.slice99 ^ state.slice82;
        
        state.slice72 = state.slice34 | state.slice72;
        state.slice72 = state.slice100 ^ state.slice72;
        
        // slice72 ends as slice82 XOR (slice50 AND NOT (slice100 XOR (slice34 OR entry slice72))),
        // with each partial result stored in the same word.
        state.slice72 = state.slice50 & (~(state.slice72));
        state.slice72 = state.slice82 ^ state.slice72;
        
        // First XOR into slice7. Every read of slice7 before its second update, near the end of
        // the method, sees this value, so moving either update changes a large part of the
        // circuit.
        state.slice7 = state.slice72 ^ state.slice7;
        
        // slice72 is reused again, built from slice26 and slice2 as they stood on entry. Both are
        // updated later in this method, so this line must stay ahead of those updates.
        state.slice72 = state.slice26 & state.slice34;
        state.slice72 = state.slice2 ^ state.slice72;
        
        // These four XORs form a chain in which each target takes the value just written to the
        // previous one. Suppose a bit is 1 in slice72 and 0 in the entry slice133, slice73,
        // slice85 and slice25. Then all four words end with a 1 there, and slice25 gets slice72
        // XOR the entry values of all four.
        state.slice133 = state.slice72 ^ state.slice133;
        
        state.slice73 = state.slice133 ^ state.slice73;
        
        state.slice85 = state.slice73 ^ state.slice85;
        
        state.slice25 = state.slice85 ^ state.slice25;
        // slice85 and slice73 are overwritten with masks of slice17 and the new slice25 right
        // after feeding the chain, so their chain values are not available below.
        state.slice85 = state.slice17 & (~(state.slice25));
        state.slice73 = state.slice25 | state.slice17;
        
        state.slice133 = state.slice25 | state.slice17;
        // (slice25 OR slice17) XOR slice17 equals slice25 AND NOT slice17: where slice17 is 1 both
        // give 0, where it is 0 both give slice25. slice133 therefore ends as slice33 AND NOT
        // (slice25 AND NOT slice17) AND NOT slice9.
        state.slice133 = state.slice17 ^ state.slice133;
        state.slice133 = state.slice33 & (~(state.slice133));
        state.slice133 = state.slice133 & (~(state.slice9));
        
        // slice106 keeps its entry bits and gains those of the new slice25. It is later XOR-ed
        // with slice155 and then used to update slice0.
        state.slice106 = state.slice25 | state.slice106;
        
        // slice117 reads its own entry value masked by the entry slice34, then XORs slice155,
        // which is also read before this method rewrites it.
        state.slice117 = state.slice117 & (~(state.slice34));
        state.slice117 = state.slice155 ^ state.slice117;
        
        state.slice132 = state.slice117 ^ state.slice132;
        
        // First XOR into slice57. This value is used throughout the middle of the circuit until
        // slice57 receives a second XOR close to the end.
        state.slice57 = state.slice132 ^ state.slice57;
        // slice132 has just passed its XOR-ed value on to slice57 and is immediately reused as
        // slice57 AND slice41.
        state.slice132 = state.slice57 & state.slice41;
        
        state.slice147 = state.slice132 ^ state.slice147;
        state.slice147 = state.slice147 | state.slice3;
        // slice147 is slice57 XOR ((slice132 XOR entry slice147) OR slice3). It stays as it is
        // until it joins the slice72 chain that updates slice36.
        state.slice147 = state.slice57 ^ state.slice147;
        
        state.slice117 = state.slice33 & state.slice132;
        // slice33 AND slice132, XOR-ed with slice132, leaves slice132 AND NOT slice33: where
        // slice132 is 1 the result is 1 exactly when slice33 is 0.
        state.slice117 = state.slice132 ^ state.slice117;
        state.slice102 = state.slice117 ^ state.slice102;
        // slice102 combines that value with its entry contents and is OR-ed with slice25. It is
        // later XOR-ed with slice72 and closes the slice81 chain.
        state.slice102 = state.slice25 | state.slice102;
        
        // slice132 is slice57 AND slice41, so slice41 AND NOT slice132 reduces to slice41 AND NOT
        // slice57. slice117 keeps this value for the rest of the method and feeds slice155,
        // slice72, slice82 and slice81.
        state.slice117 = state.slice41 & (~(state.slice132));
        state.slice155 = state.slice33 & (~(state.slice117));
        
        // slice72 briefly equals slice155, that is slice33 AND NOT slice117. It is then turned
        // into slice3 AND NOT that value and later XOR-ed with slice66.
        state.slice72 = state.slice33 & (~(state.slice117));
        state.slice72 = state.slice3 & (~(state.slice72));
        state.slice82 = state.slice117 ^ state.slice33;
        
        state.slice100 = state.slice41 & (~(state.slice57));
        // slice100 is slice33 AND slice41 AND NOT slice57, the combined result of the two lines.
        state.slice100 = state.slice33 & state.slice100;
        
        state.slice99 = state.slice3 & (~(state.slice100));
        
        state.slice119 = state.slice57 ^ state.slice119;
        state.slice74 = state.slice119 | state.slice3;
        state.slice74 = state.slice25 | state.slice74;
        // x XOR (x OR y) equals y AND NOT x. After the ORs with slice3 and slice25 and this XOR,
        // slice74 holds (slice25 OR slice3) AND NOT slice119, which is then OR-ed with slice49.
        state.slice74 = state.slice119 ^ state.slice74;
        state.slice74 = state.slice49 | state.slice74;
        
        // slice119 held slice57 XOR its entry value only long enough to build slice74. It is now
        // reused as slice33 AND slice57, and slice56 adds AND NOT slice3.
        state.slice119 = state.slice33 & state.slice57;
        state.slice56 = state.slice119 & (~(state.slice3));
        
        state.slice124 = state.slice57 & (~(state.slice41));
        // slice154 takes its entry value XOR (slice57 AND NOT slice41), and that result survives
        // until it is combined into slice155 further down.
        state.slice154 = state.slice124 ^ state.slice154;
        state.slice124 = state.slice3 & state.slice154;
        // slice124 becomes slice25 OR (slice3 AND slice154) and waits to be XOR-ed with slice155
        // on the way to slice0.
        state.slice124 = state.slice25 | state.slice124;
        
        state.slice138 = state.slice57 | state.slice41;
        // slice66 is read in its entry form exactly once, through this XOR with slice138. slice72,
        // still slice3 AND NOT (slice33 AND NOT slice117), and then slice102 absorb the result.
        // slice66 is reused a few lines later.
        state.slice66 = state.slice138 ^ state.slice66;
        state.slice72 = state.slice66 ^ state.slice72;
        state.slice102 = state.slice72 ^ state.slice102;
        
        state.slice99 = state.slice138 ^ state.slice99;
        // slice99 starts as slice3 AND NOT slice100, is XOR-ed with slice138 and kept only where
        // slice25 is clear. It collects one more XOR later and then closes the chain that updates
        // slice36.
        state.slice99 = state.slice99 & (~(state.slice25));
        
        state.slice72 = state.slice3 & (~(state.slice57));
        // slice66 is reused as slice57 XOR slice41. It serves as a fixed operand for the masks
        // below, all evaluated before slice57 or slice41 change again.
        state.slice66 = state.slice57 ^ state.slice41;
        // slice81 is built in eight steps through the same word: ANDs and AND NOTs alternate with
        // XORs of slice117, slice119 and slice56, slice49 is OR-ed in, and slice102 closes it. The
        // result is then XOR-ed into slice105.
        state.slice81 = state.slice33 & state.slice66;
        state.slice81 = state.slice117 ^ state.slice81;
        state.slice81 = state.slice3 & (~(state.slice81));
        state.slice81 = state.slice119 ^ state.slice81;
        state.slice81 = state.slice81 & (~(state.slice25));
        state.slice81 = state.slice56 ^ state.slice81;
        state.slice81 = state.slice49 | state.slice81;
        state.slice81 = state.slice102 ^ state.slice81;
        state.slice105 = state.slice81 ^ state.slice105;
        
        state.slice143 = state.slice66 ^ state.slice143;
        // slice143 is its entry value XOR slice66 XOR slice3. The two XORs could be swapped, but
        // both must follow the reuse of slice66 as slice57 XOR slice41.
        state.slice143 = state.slice143 ^ state.slice3;
        
        // slice155 still holds slice33 AND NOT slice117 here. XOR slice66, AND NOT slice3 and XOR
        // slice82 turn it into the term that slice106 absorbs.
        state.slice155 = state.slice66 ^ state.slice155;
        state.slice155 = state.slice155 & (~(state.slice3));
        state.slice155 = state.slice82 ^ state.slice155;
        state.slice106 = state.slice155 ^ state.slice106;
        
        // slice155 is overwritten again as slice82 XOR (slice3 AND slice66) and passed to slice99
        // before the next overwrite.
        state.slice155 = state.slice3 & state.slice66;
        state.slice155 = state.slice82 ^ state.slice155;
        state.slice99 = state.slice155 ^ state.slice99;
        
        // In its third use as scratch, slice155 becomes slice154 XOR ((slice132 XOR (slice33 AND
        // slice66)) OR slice3), where slice132 is still slice57 AND slice41.
        state.slice155 = state.slice33 & state.slice66;
        state.slice155 = state.slice132 ^ state.slice155;
        state.slice155 = state.slice155 | state.slice3;
        state.slice155 = state.slice154 ^ state.slice155;
        
        // slice124, holding slice25 OR (slice3 AND slice154), is XOR-ed with slice155, kept only
        // where slice49 is clear, XOR-ed with slice106 and finally folded into slice0.
        state.slice124 = state.slice155 ^ state.slice124;
        state.slice124 = state.slice124 & (~(state.slice49));
        state.slice124 = state.slice106 ^ state.slice124;
        state.slice0 = state.slice124 ^ state.slice0;
        
        // slice124 is then rebuilt from scratch. Its chain ends in slice74, which already holds
        // slice49 OR ((slice25 OR slice3) AND NOT slice119), and that sum is XOR-ed into slice14.
        state.slice124 = state.slice33 & (~(state.slice66));
        state.slice124 = state.slice138 ^ state.slice124;
        state.slice124 = state.slice124 | state.slice3;
        state.slice124 = state.slice100 ^ state.slice124;
        state.slice124 = state.slice124 & (~(state.slice25));
        state.slice124 = state.slice143 ^ state.slice124;
        state.slice74 = state.slice124 ^ state.slice74;
        state.slice14 = state.slice74 ^ state.slice14;
        
        // slice144 is read once in its entry form and XOR-ed with slice66. slice72 here is slice3
        // AND NOT slice57, so the chain below combines both before updating slice36.
        state.slice144 = state.slice66 ^ state.slice144;
        state.slice72 = state.slice144 ^ state.slice72;
        state.slice72 = state.slice25 | state.slice72;
        state.slice72 = state.slice147 ^ state.slice72;
        state.slice72 = state.slice72 | state.slice49;
        state.slice72 = state.slice99 ^ state.slice72;
        state.slice36 = state.slice72 ^ state.slice36;
        
        // slice72 is reused as slice6 OR the new slice36. It keeps this value across a long
        // stretch until it is XOR-ed with slice59 and later folded into slice23.
        state.slice72 = state.slice6 | state.slice36;
        
        // slice59 becomes slice18 XOR (slice130 OR its entry value) and is XOR-ed into slice48.
        // The updated slice48 is the shared mask for the next group.
        state.slice59 = state.slice130 | state.slice59;
        state.slice59 = state.slice18 ^ state.slice59;
        state.slice48 = state.slice59 ^ state.slice48;
        // slice70, slice150, slice131 and slice93 each combine slice48 with their own entry value,
        // by AND or AND NOT, before XOR-ing in another word. Each old value is consumed before its
        // word is overwritten.
        state.slice70 = state.slice70 & state.slice48;
        state.slice70 = state.slice123 ^ state.slice70;
        state.slice150 = state.slice48 & (~(state.slice150));
        state.slice150 = state.slice122 ^ state.slice150;
        // slice150 ends this group kept only where slice86 is clear. It is later XOR-ed with
        // slice111 before it updates slice15.
        state.slice150 = state.slice150 & (~(state.slice86));
        state.slice131 = state.slice48 & (~(state.slice131));
        state.slice131 = state.slice153 ^ state.slice131;
        state.slice93 = state.slice48 & (~(state.slice93));
        state.slice93 = state.slice114 ^ state.slice93;
        state.slice93 = state.slice86 | state.slice93;
        state.slice93 = state.slice70 ^ state.slice93;
        // First XOR into slice37. Every read below until its second update uses this value, and
        // much of the next block is built from masks of slice37 with slice5, slice21 and slice29.
        state.slice37 = state.slice93 ^ state.slice37;
        state.slice93 = state.slice37 | state.slice103;
        state.slice93 = state.slice157 ^ state.slice93;
        // slice103 and slice157 still hold their entry values here, so slice93 is slice7 AND NOT
        // (entry slice157 XOR (slice37 OR entry slice103)).
        state.slice93 = state.slice7 & (~(state.slice93));
        // slice141 gains slice37 on top of slice45 XOR slice29 XOR slice53.
        state.slice141 = state.slice141 ^ state.slice37;
        // slice157 uses the entry slice146 as a mask. slice140 is slice139 AND slice53 at this
        // point, so slice157 becomes that value XOR (slice37 AND NOT slice146).
        state.slice157 = state.slice37 & (~(state.slice146));
        state.slice157 = state.slice140 ^ state.slice157;
        state.slice70 = state.slice157 & state.slice7;
        // x XOR (x AND slice7) equals x AND NOT slice7, so slice70 ends as slice61 AND NOT
        // (slice157 AND NOT slice7).
        state.slice70 = state.slice157 ^ state.slice70;
        state.slice70 = state.slice61 & (~(state.slice70));
        state.slice112 = state.slice37 | state.slice112;
        state.slice112 = state.slice77 ^ state.slice112;
        state.slice112 = state.slice7 & state.slice112;
        // slice159, which is slice103 XOR (slice53 OR slice139), is masked by NOT slice37, XOR-ed
        // with the entry slice89 and masked into slice7. It is then XOR-ed with the new slice118.
        state.slice159 = state.slice159 & (~(state.slice37));
        state.slice159 = state.slice89 ^ state.slice159;
        state.slice159 = state.slice7 & (~(state.slice159));
        state.slice118 = state.slice37 & (~(state.slice118));
        state.slice118 = state.slice146 ^ state.slice118;
        state.slice159 = state.slice118 ^ state.slice159;
        // slice158 reads its entry value, keeps the bits where slice37 is clear and XORs slice53.
        // slice93 then absorbs it and is masked to slice61.
        state.slice158 = state.slice158 & (~(state.slice37));
        state.slice158 = state.slice53 ^ state.slice158;
        state.slice93 = state.slice158 ^ state.slice93;
        state.slice93 = state.slice61 & state.slice93;
        // slice140 (slice139 AND slice53) is masked by NOT slice37 and XOR-ed back with slice139,
        // which gives slice139 AND (slice37 OR NOT slice53). It is then gated by slice7 and XOR-ed
        // with slice141.
        state.slice140 = state.slice140 & (~(state.slice37));
        state.slice140 = state.slice139 ^ state.slice140;
        state.slice140 = state.slice7 & (~(state.slice140));
        state.slice140 = state.slice141 ^ state.slice140;
        state.slice93 = state.slice140 ^ state.slice93;
        // slice2 is updated here. The read of slice2 near the top of the method came earlier and
        // saw the entry value.
        state.slice2 = state.slice93 ^ state.slice2;
        // slice93, slice140 and slice158 each receive the same value, slice135 OR slice2. The
        // copies are kept in separate words because each one later goes through a different
        // operation.
        state.slice93 = state.slice135 | state.slice2;
        state.slice140 = state.slice135 | state.slice2;
        state.slice141 = state.slice135 & (~(state.slice2));
        state.slice158 = state.slice135 | state.slice2;
        state.slice118 = state.slice2 | state.slice135;
        // (slice2 OR slice135) XOR slice135 equals slice2 AND NOT slice135. This slice118 later
        // masks the new slice34 and enters later terms alongside slice94.
        state.slice118 = state.slice135 ^ state.slice118;
        // This is the last read of the entry slice103. slice103 becomes slice149 XOR (slice37 OR
        // slice103), where slice149 holds its entry value XOR (slice29 AND NOT slice45).
        state.slice103 = state.slice37 | state.slice103;
        state.slice103 = state.slice149 ^ state.slice103;
        // slice67, which holds slice103 XOR (slice53 OR slice104), becomes the entry slice146 XOR
        // (slice37 OR slice67), and slice112 is then XOR-ed with it.
        state.slice67 = state.slice37 | state.slice67;
        state.slice67 = state.slice146 ^ state.slice67;
        state.slice112 = state.slice67 ^ state.slice112;
        // slice67 is reused as slice21 AND NOT slice37 and keeps that value until it is XOR-ed
        // with slice89 in the slice164 chain.
        state.slice67 = state.slice21 & (~(state.slice37));
        state.slice146 = state.slice146 & (~(state.slice37));
        state.slice146 = state.slice164 ^ state.slice146;
        state.slice164 = state.slice37 | state.slice5;
        state.slice149 = state.slice21 & state.slice164;
        state.slice89 = state.slice21 & state.slice164;
        // (slice37 OR slice5) AND NOT slice5 equals slice37 AND NOT slice5. slice149 and slice89
        // take slice21 AND (slice37 OR slice5) just before, while the OR is still intact.
        state.slice164 = state.slice164 & (~(state.slice5));
        state.slice149 = state.slice164 ^ state.slice149;
        // slice149 becomes slice29 AND NOT ((slice37 AND NOT slice5) XOR (slice21 AND (slice37 OR
        // slice5))).
        state.slice149 = state.slice29 & (~(state.slice149));
        state.slice164 = state.slice21 & (~(state.slice37));
        state.slice157 = state.slice21 & state.slice37;
        state.slice114 = state.slice5 & (~(state.slice37));
        state.slice89 = state.slice114 ^ state.slice89;
        state.slice101 = state.slice89 ^ state.slice101;
        // slice101 reads its entry value, XORs slice89 and is masked by slice84. Here slice89 is
        // (slice5 AND NOT slice37) XOR (slice21 AND (slice37 OR slice5)).
        state.slice101 = state.slice84 & state.slice101;
        state.slice114 = state.slice21 & state.slice114;
        // slice114 becomes slice5 XOR (slice21 AND slice5 AND NOT slice37).
        state.slice114 = state.slice5 ^ state.slice114;
        // slice89 is reused as slice37 AND slice5 and keeps that value for several lines. It is a
        // mask for slice157, slice153, slice120, slice122 and slice164.
        state.slice89 = state.slice37 & state.slice5;
        state.slice157 = state.slice89 ^ state.slice157;
        state.slice157 = state.slice29 & (~(state.slice157));
        state.slice157 = state.slice114 ^ state.slice157;
        state.slice153 = state.slice21 & state.slice89;
        state.slice153 = state.slice29 & (~(state.slice153));
        state.slice153 = state.slice120 ^ state.slice153;
        state.slice101 = state.slice153 ^ state.slice101;
        // slice153 must read slice101 before the next line narrows slice101 to slice121 AND
        // slice101. If the two lines were swapped, slice153 would reduce to slice121.
        state.slice153 = state.slice101 | state.slice121;
        state.slice101 = state.slice121 & state.slice101;
        // slice120 and slice122 both start from slice21 AND NOT slice89, where slice89 is slice37
        // AND slice5. slice120 is then gated by slice29, while slice122 is XOR-ed with slice37 and
        // feeds slice96.
        state.slice120 = state.slice21 & (~(state.slice89));
        state.slice120 = state.slice29 & (~(state.slice120));
        state.slice122 = state.slice21 & (~(state.slice89));
        state.slice122 = state.slice37 ^ state.slice122;
        state.slice96 = state.slice122 ^ state.slice96;
        state.slice96 = state.slice84 & (~(state.slice96));
        // slice164, which held slice21 AND NOT slice37, gains slice37 AND slice5. slice122 and
        // slice164 then each AND that value with slice29.
        state.slice164 = state.slice89 ^ state.slice164;
        state.slice122 = state.slice29 & state.slice164;
        state.slice122 = state.slice114 ^ state.slice122;
        state.slice122 = state.slice84 & (~(state.slice122));
        state.slice164 = state.slice29 & state.slice164;
        // slice89 becomes slice5 AND NOT (slice37 AND slice5), which equals slice5 AND NOT
        // slice37.
        state.slice89 = state.slice5 & (~(state.slice89));
        state.slice67 = state.slice89 ^ state.slice67;
        state.slice164 = state.slice67 ^ state.slice164;
        state.slice164 = state.slice84 & (~(state.slice164));
        state.slice164 = state.slice157 ^ state.slice164;
        // slice89 is reused again as slice37 XOR (slice21 AND NOT (slice5 AND NOT slice37)), and
        // it feeds both slice149 and slice120.
        state.slice89 = state.slice21 & (~(state.slice89));
        state.slice89 = state.slice37 ^ state.slice89;
        state.slice149 = state.slice89 ^ state.slice149;
        state.slice96 = state.slice149 ^ state.slice96;
        // This follows the same read-before-narrow order as slice153: slice149 takes slice96 OR
        // slice121 before slice96 is cut down to slice121 AND slice96.
        state.slice149 = state.slice96 | state.slice121;
        state.slice149 = state.slice164 ^ state.slice149;
        // slice149 absorbs slice48, as updated from slice59 earlier. It then masks slice158, which
        // still holds slice135 OR slice2.
        state.slice149 = state.slice149 ^ state.slice48;
        state.slice158 = state.slice149 & (~(state.slice158));
        state.slice96 = state.slice121 & state.slice96;
        state.slice96 = state.slice164 ^ state.slice96;
        // slice34 is updated here. The earlier reads of slice34, for slice82, slice72 and
        // slice117, saw its entry value, and every read from the next line on sees this one.
        state.slice34 = state.slice96 ^ state.slice34;
        state.slice96 = state.slice118 & (~(state.slice34));
        state.slice120 = state.slice89 ^ state.slice120;
        state.slice122 = state.slice120 ^ state.slice122;
        state.slice101 = state.slice122 ^ state.slice101;
        // slice52 takes the XOR of slice101 with the combined slice120 and slice122 terms.
        state.slice52 = state.slice101 ^ state.slice52;
        
        state.slice153 = state.slice122 ^ state.slice153;
        // slice62 is updated with slice153 XOR slice122. Both of those words are then reused for
        // masks of slice62 and the already updated slice0.
        state.slice62 = state.slice153 ^ state.slice62;
        state.slice153 = state.slice62 & (~(state.slice0));
        // (slice62 AND NOT slice0) XOR slice0 equals slice62 OR slice0: where slice0 is 1 the XOR
        // gives 1, and where it is 0 it gives slice62.
        state.slice153 = state.slice0 ^ state.slice153;
        state.slice122 = state.slice62 & state.slice0;
        // slice88 (slice45 XOR slice29) is widened by slice37, XOR-ed with slice129, turned into
        // slice7 AND NOT that value, and XOR-ed with slice146. Together with slice70, the result
        // updates slice22.
        state.slice88 = state.slice37 | state.slice88;
        state.slice88 = state.slice129 ^ state.slice88;
        state.slice88 = state.slice7 & (~(state.slice88));
        state.slice88 = state.slice146 ^ state.slice88;
        state.slice70 = state.slice88 ^ state.slice70;
        state.slice22 = state.slice70 ^ state.slice22;
        // slice98 reads its entry value once here. The chain through slice77, slice7, slice104,
        // slice61 and slice112 ends in the XOR that updates slice4.
        state.slice98 = state.slice37 | state.slice98;
        state.slice98 = state.slice77 ^ state.slice98;
        state.slice98 = state.slice7 & (~(state.slice98));
        state.slice98 = state.slice104 ^ state.slice98;
        state.slice98 = state.slice61 & (~(state.slice98));
        state.slice98 = state.slice112 ^ state.slice98;
        state.slice4 = state.slice98 ^ state.slice4;
        // After slice4 changes, this block derives its basic combinations with slice20. slice98 is
        // their AND, slice104 and slice101 are slice4 AND NOT slice20, slice112 and slice70 are
        // slice20 AND NOT slice4, slice146 is the XOR and slice129 the OR.
        state.slice98 = state.slice4 & state.slice20;
        state.slice112 = state.slice20 & (~(state.slice98));
        state.slice104 = state.slice4 & (~(state.slice20));
        // slice77 and slice88 narrow those masks with the updated slice36, using AND NOT and AND
        // respectively.
        state.slice77 = state.slice104 & (~(state.slice36));
        state.slice70 = state.slice20 & (~(state.slice4));
        state.slice88 = state.slice36 & state.slice70;
        state.slice146 = state.slice4 ^ state.slice20;
        state.slice129 = state.slice20 | state.slice4;
        state.slice101 = state.slice129 & (~(state.slice20));
        // slice139 is finally overwritten. It becomes the entry slice113 XOR (slice37 OR
        // slice139), gated by slice7, XOR slice103, gated by slice61, XOR slice159, and is then
        // XOR-ed into slice16.
        state.slice139 = state.slice37 | state.slice139;
        state.slice139 = state.slice113 ^ state.slice139;
        state.slice139 = state.slice139 & state.slice7;
        state.slice139 = state.slice103 ^ state.slice139;
        state.slice139 = state.slice139 & state.slice61;
        state.slice139 = state.slice159 ^ state.slice139;
        state.slice16 = state.slice139 ^ state.slice16;
        // slice107, slice111 and slice115 each combine their entry value with slice48 before being
        // reassigned. slice107 and slice115 meet again when slice19 is updated.
        state.slice107 = state.slice48 & (~(state.slice107));
        state.slice107 = state.slice13 ^ state.slice107;
        state.slice107 = state.slice86 | state.slice107;
        state.slice111 = state.slice48 & state.slice111;
        state.slice111 = state.slice110 ^ state.slice111;
        state.slice150 = state.slice111 ^ state.slice150;
        // slice15 is updated here and again much further down, and all masks built from slice15 in
        // between use this first value.
        state.slice15 = state.slice150 ^ state.slice15;
        // slice150 is reused as slice15 XOR slice39. Through slice111 it is gated by slice31 and
        // XOR-ed with slice151 to update slice71.
        state.slice150 = state.slice15 ^ state.slice39;
        state.slice111 = state.slice150 & state.slice31;
        state.slice111 = state.slice151 ^ state.slice111;
        state.slice71 = state.slice111 ^ state.slice71;
        // slice111 is reused as slice15 AND NOT slice61. slice151, slice110, slice13 and a widened
        // slice111 are built from it, each reading it before it is replaced.
        state.slice111 = state.slice15 & (~(state.slice61));
        state.slice151 = state.slice61 | state.slice111;
        state.slice151 = state.slice151 & (~(state.slice39));
        state.slice110 = state.slice111 & (~(state.slice39));
        // (slice111 AND NOT slice39) XOR slice111 equals slice111 AND slice39. With slice111 =
        // 1100 and slice39 = 1010, the AND NOT gives 0100 and the XOR gives 1000.
        state.slice110 = state.slice111 ^ state.slice110;
        state.slice110 = state.slice110 & state.slice31;
        state.slice13 = state.slice111 ^ state.slice39;
        state.slice13 = state.slice31 & state.slice13;
        state.slice111 = state.slice39 | state.slice111;
        // slice139 is reused as slice15 XOR slice61 and XOR-ed into the entry slice136. That
        // slice136 later feeds slice103 on the way to slice68.
        state.slice139 = state.slice15 ^ state.slice61;
        state.slice136 = state.slice139 ^ state.slice136;
        // slice159 is set to slice15 AND NOT slice39 twice. The first copy is consumed by slice68,
        // and the second is then transformed through slice139, slice31, slice151 and slice23.
        state.slice159 = state.slice15 & (~(state.slice39));
        state.slice68 = state.slice159 ^ state.slice68;
        state.slice68 = state.slice68 & (~(state.slice23));
        state.slice159 = state.slice15 & (~(state.slice39));
        state.slice159 = state.slice139 ^ state.slice159;
        state.slice159 = state.slice159 & state.slice31;
        state.slice159 = state.slice151 ^ state.slice159;
        state.slice159 = state.slice23 | state.slice159;
        // slice151 takes slice15 OR slice61 and gates slice31 for slice103. Only then is it
        // widened by slice39 and XOR-ed with slice15, so the gate must come first.
        state.slice151 = state.slice15 | state.slice61;
        state.slice103 = state.slice31 & (~(state.slice151));
        state.slice103 = state.slice150 ^ state.slice103;
        // slice79 is updated with slice103, here (slice31 AND NOT (slice15 OR slice61)) XOR
        // (slice15 XOR slice39).
        state.slice79 = state.slice103 ^ state.slice79;
        state.slice151 = state.slice39 | state.slice151;
        state.slice151 = state.slice15 ^ state.slice151;
        // slice103 is reused as slice61 AND NOT slice15. slice150 then becomes slice61 AND NOT
        // slice103, which equals slice61 AND slice15.
        state.slice103 = state.slice61 & (~(state.slice15));
        state.slice150 = state.slice61 & (~(state.slice103));
        state.slice150 = state.slice39 | state.slice150;
        state.slice150 = state.slice103 ^ state.slice150;
        state.slice150 = state.slice31 & state.slice150;
        state.slice150 = state.slice139 ^ state.slice150;
        // slice160 absorbs slice139 XOR (slice31 AND ((slice39 OR slice150) XOR slice103)), where
        // slice139 is slice15 XOR slice61.
        state.slice160 = state.slice150 ^ state.slice160;
        // slice76 reads its entry value, XORs slice103 (slice61 AND NOT slice15), is masked by NOT
        // slice23 and XORs slice110. It then becomes slice7 AND NOT the result and XORs the new
        // slice79 before updating slice32.
        state.slice76 = state.slice103 ^ state.slice76;
        state.slice76 = state.slice76 & (~(state.slice23));
        state.slice76 = state.slice110 ^ state.slice76;
        state.slice76 = state.slice7 & (~(state.slice76));
        state.slice76 = state.slice79 ^ state.slice76;
        state.slice32 = state.slice76 ^ state.slice32;
        // With slice32 updated, this block derives masks of slice32, slice16 and slice0. slice76
        // is slice32 AND NOT slice16, slice79 is slice32 AND slice16, slice89 is slice16 OR
        // slice32 and slice164 is their XOR.
        state.slice76 = state.slice32 & (~(state.slice16));
        state.slice79 = state.slice32 & (~(state.slice76));
        state.slice110 = state.slice0 | state.slice32;
        state.slice150 = state.slice32 & state.slice16;
        state.slice139 = state.slice150 & state.slice0;
        state.slice113 = state.slice16 | state.slice32;
        state.slice120 = state.slice16 & (~(state.slice32));
        state.slice89 = state.slice120 | state.slice32;
        state.slice164 = state.slice16 ^ state.slice32;
        state.slice157 = state.slice0 | state.slice164;
        // slice103 (slice61 AND NOT slice15), widened by slice39, feeds slice13 and then slice142.
        // slice142 is gated by slice7 and XOR-ed with slice160 to update slice50.
        state.slice103 = state.slice39 | state.slice103;
        state.slice13 = state.slice103 ^ state.slice13;
        state.slice142 = state.slice13 ^ state.slice142;
        state.slice142 = state.slice7 & state.slice142;
        state.slice142 = state.slice160 ^ state.slice142;
        state.slice50 = state.slice142 ^ state.slice50;
        // slice142 is reused as slice15 AND slice61 and stays available after slice111 and slice94
        // are done, because it is masked by slice39 further on.
        state.slice142 = state.slice15 & state.slice61;
        state.slice111 = state.slice142 ^ state.slice111;
        state.slice111 = state.slice31 | state.slice111;
        state.slice111 = state.slice128 ^ state.slice111;
        state.slice94 = state.slice111 ^ state.slice94;
        state.slice94 = state.slice94 & state.slice7;
        state.slice94 = state.slice71 ^ state.slice94;
        // slice28 is updated from slice94, and the next lines immediately derive masks of slice28
        // with slice6 and slice36 that the slice44 and slice60 groups combine further on.
        state.slice28 = state.slice94 ^ state.slice28;
        state.slice94 = state.slice28 | state.slice6;
        state.slice94 = state.slice36 & (~(state.slice94));
        state.slice71 = state.slice28 | state.slice36;
        state.slice111 = state.slice28 | state.slice6;
        state.slice128 = state.slice6 & (~(state.slice28));
        // slice160 and slice128 both become slice6 AND NOT slice28 AND NOT slice36, and slice13
        // gets the same value without the slice36 mask.
        state.slice160 = state.slice128 & (~(state.slice36));
        state.slice128 = state.slice128 & (~(state.slice36));
        state.slice13 = state.slice6 & (~(state.slice28));
        // slice142 (slice15 AND slice61) is masked by NOT slice39, and its slice31 part feeds
        // slice103 and slice68. slice142 is then replaced by (slice31 AND NOT itself) XOR slice151
        // for slice159.
        state.slice142 = state.slice142 & (~(state.slice39));
        state.slice103 = state.slice142 & state.slice31;
        state.slice103 = state.slice136 ^ state.slice103;
        state.slice68 = state.slice103 ^ state.slice68;
        state.slice68 = state.slice7 & (~(state.slice68));
        state.slice142 = state.slice31 & (~(state.slice142));
        state.slice142 = state.slice151 ^ state.slice142;
        state.slice159 = state.slice142 ^ state.slice159;
        state.slice68 = state.slice159 ^ state.slice68;
        // slice54 is updated here, and slice68 is immediately reused as slice54 AND NOT slice0.
        state.slice54 = state.slice68 ^ state.slice54;
        state.slice68 = state.slice54 & (~(state.slice0));
        // slice115 reads its entry value once, masked by slice48 and XOR-ed with slice95, to
        // finish slice107 before slice19 is updated.
        state.slice115 = state.slice48 & (~(state.slice115));
        state.slice115 = state.slice95 ^ state.slice115;
        state.slice107 = state.slice115 ^ state.slice107;
        state.slice19 = state.slice107 ^ state.slice19;
        // From the new slice19 this block builds many two-word masks with slice3, slice35,
        // slice91, slice92, slice116, slice125 and slice134. Several are then gated by slice11 and
        // slice57 and combined with slice27.
        state.slice107 = state.slice3 & (~(state.slice19));
        state.slice107 = state.slice134 ^ state.slice107;
        state.slice107 = state.slice107 & (~(state.slice11));
        // slice162 reads its entry value widened by slice19, and after XOR with slice91 and
        // slice11 it waits to be XOR-ed into slice75.
        state.slice162 = state.slice19 | state.slice162;
        state.slice162 = state.slice91 ^ state.slice162;
        state.slice162 = state.slice162 ^ state.slice11;
        state.slice115 = state.slice92 & (~(state.slice19));
        state.slice115 = state.slice116 ^ state.slice115;
        state.slice95 = state.slice19 | state.slice91;
        state.slice95 = state.slice3 ^ state.slice95;
        // slice108 takes slice3 XOR (slice19 OR slice91) on top of its entry value. It is read
        // again when slice87 is built for slice44.
        state.slice108 = state.slice95 ^ state.slice108;
        state.slice95 = state.slice35 & (~(state.slice19));
        state.slice95 = state.slice92 ^ state.slice95;
        state.slice95 = state.slice95 & state.slice11;
        state.slice159 = state.slice19 | state.slice35;
        state.slice159 = state.slice91 ^ state.slice159;
        state.slice159 = state.slice11 | state.slice159;
        state.slice142 = state.slice19 | state.slice35;
        state.slice151 = state.slice116 ^ state.slice19;
        state.slice151 = state.slice11 & (~(state.slice151));
        state.slice151 = state.slice142 ^ state.slice151;
        state.slice151 = state.slice57 | state.slice151;
        state.slice142 = state.slice3 & (~(state.slice19));
        state.slice142 = state.slice11 | state.slice142;
        state.slice103 = state.slice134 & (~(state.slice19));
        // (slice134 AND NOT slice19) XOR slice134 equals slice134 AND slice19. That product feeds
        // slice126, slice107, slice95 and slice161 before slice103 is reused.
        state.slice103 = state.slice134 ^ state.slice103;
        state.slice126 = state.slice103 ^ state.slice126;
        state.slice126 = state.slice57 | state.slice126;
        state.slice107 = state.slice103 ^ state.slice107;
        state.slice107 = state.slice57 | state.slice107;
        state.slice95 = state.slice103 ^ state.slice95;
        state.slice95 = state.slice95 & (~(state.slice57));
        state.slice95 = state.slice19 ^ state.slice95;
        state.slice95 = state.slice27 & (~(state.slice95));
        state.slice161 = state.slice103 ^ state.slice161;
        // slice103 is reused as slice11 OR slice19 and XOR-ed into slice151, which then becomes
        // slice27 AND NOT the result.
        state.slice103 = state.slice11 | state.slice19;
        state.slice151 = state.slice103 ^ state.slice151;
        state.slice151 = state.slice27 & (~(state.slice151));
        state.slice103 = state.slice116 & (~(state.slice19));
        state.slice103 = state.slice35 ^ state.slice103;
        state.slice103 = state.slice103 & state.slice11;
        state.slice103 = state.slice35 ^ state.slice103;
        state.slice103 = state.slice57 | state.slice103;
        state.slice136 = state.slice19 | state.slice91;
        // slice134 is narrowed only here, so every earlier use of slice134 in this block sees its
        // entry value.
        state.slice134 = state.slice134 & (~(state.slice19));
        state.slice134 = state.slice92 ^ state.slice134;
        state.slice75 = state.slice134 ^ state.slice75;
        state.slice75 = state.slice75 & (~(state.slice57));
        state.slice75 = state.slice162 ^ state.slice75;
        state.slice162 = state.slice125 & (~(state.slice19));
        state.slice162 = state.slice3 ^ state.slice162;
        state.slice162 = state.slice162 & state.slice11;
        state.slice162 = state.slice136 ^ state.slice162;
        state.slice126 = state.slice162 ^ state.slice126;
        state.slice116 = state.slice116 & (~(state.slice19));
        state.slice116 = state.slice91 ^ state.slice116;
        // slice91 is overwritten only after its entry value has been used in every mask above that
        // needs it, including the new slice116.
        state.slice91 = state.slice11 & (~(state.slice116));
        state.slice91 = state.slice115 ^ state.slice91;
        state.slice103 = state.slice91 ^ state.slice103;
        state.slice151 = state.slice103 ^ state.slice151;
        // slice42 and slice38 receive the two results of this block, slice151 and slice95, each
        // after a final XOR of the partial terms.
        state.slice42 = state.slice151 ^ state.slice42;
        state.slice142 = state.slice116 ^ state.slice142;
        state.slice107 = state.slice142 ^ state.slice107;
        state.slice95 = state.slice107 ^ state.slice95;
        state.slice38 = state.slice95 ^ state.slice38;
        state.slice163 = state.slice19 | state.slice163;
        state.slice163 = state.slice125 ^ state.slice163;
        state.slice159 = state.slice163 ^ state.slice159;
        state.slice159 = state.slice159 & (~(state.slice57));
        state.slice159 = state.slice161 ^ state.slice159;
        state.slice159 = state.slice27 & (~(state.slice159));
        state.slice159 = state.slice126 ^ state.slice159;
        // slice24 is updated here. Together with slice2, slice135, slice149 and slice32, it drives
        // the long block that follows.
        state.slice24 = state.slice159 ^ state.slice24;
        // slice159 is slice2 OR slice24, and slice93 XORs it with slice135 OR slice2. slice158
        // then combines the result with its slice149 mask and is gated by slice32.
        state.slice159 = state.slice2 | state.slice24;
        state.slice93 = state.slice159 ^ state.slice93;
        state.slice158 = state.slice93 ^ state.slice158;
        state.slice158 = state.slice32 & (~(state.slice158));
        state.slice159 = state.slice135 | state.slice159;
        state.slice159 = state.slice149 | state.slice159;
        state.slice89 = state.slice24 & state.slice89;
        state.slice89 = state.slice32 ^ state.slice89;
        state.slice126 = state.slice135 | state.slice24;
        state.slice161 = state.slice24 & state.slice120;
        // slice125 is slice2 XOR slice24, and slice107, slice142 and slice116 are derived from it
        // by XOR or AND NOT with slice135.
        state.slice125 = state.slice2 ^ state.slice24;
        state.slice95 = state.slice149 | state.slice125;
        state.slice107 = state.slice125 & (~(state.slice135));
        state.slice107 = state.slice2 ^ state.slice107;
        state.slice142 = state.slice125 ^ state.slice135;
        state.slice116 = state.slice125 & (~(state.slice135));
        state.slice151 = state.slice24 & state.slice32;
        state.slice151 = state.slice0 | state.slice151;
        state.slice151 = state.slice89 ^ state.slice151;
        // slice89 is reused as slice2 AND NOT slice24. It is masked by NOT slice149 only after
        // slice103, slice159 and slice91 have read it.
        state.slice89 = state.slice2 & (~(state.slice24));
        state.slice103 = state.slice89 & (~(state.slice135));
        state.slice103 = state.slice103 & (~(state.slice149));
        state.slice159 = state.slice89 ^ state.slice159;
        state.slice159 = state.slice32 & (~(state.slice159));
        state.slice91 = state.slice89 | state.slice24;
        state.slice115 = state.slice91 ^ state.slice135;
        state.slice103 = state.slice115 ^ state.slice103;
        state.slice89 = state.slice89 & (~(state.slice149));
        state.slice89 = state.slice93 ^ state.slice89;
        state.slice89 = state.slice32 & state.slice89;
        state.slice89 = state.slice103 ^ state.slice89;
        // slice103 is reused as slice24 AND slice2. It is gated by NOT slice149 for slice93 and by
        // NOT slice135 for slice115.
        state.slice103 = state.slice24 & state.slice2;
        state.slice93 = state.slice103 & (~(state.slice149));
        state.slice93 = state.slice107 ^ state.slice93;
        state.slice93 = state.slice32 & (~(state.slice93));
        state.slice115 = state.slice103 & (~(state.slice135));
        // (slice103 AND NOT slice135) XOR slice103 equals slice103 AND slice135, that is slice24
        // AND slice2 AND slice135.
        state.slice115 = state.slice103 ^ state.slice115;
        state.slice95 = state.slice115 ^ state.slice95;
        state.slice95 = state.slice32 & (~(state.slice95));
        state.slice115 = state.slice115 & (~(state.slice149));
        state.slice115 = state.slice126 ^ state.slice115;
        state.slice93 = state.slice115 ^ state.slice93;
        state.slice103 = state.slice149 | state.slice103;
        state.slice103 = state.slice142 ^ state.slice103;
        state.slice159 = state.slice103 ^ state.slice159;
        // slice103 is reused as slice164 XOR slice24, where slice164 is slice16 XOR slice32. The
        // same term later closes the slice142 and slice150 chains.
        state.slice103 = state.slice164 ^ state.slice24;
        state.slice142 = state.slice24 & (~(state.slice120));
        state.slice142 = state.slice150 ^ state.slice142;
        state.slice115 = state.slice24 & state.slice150;
        state.slice157 = state.slice115 ^ state.slice157;
        state.slice115 = state.slice24 & (~(state.slice135));
        // slice140 is slice24 XOR (slice135 OR slice2). It masks slice126 and is XOR-ed into
        // slice136 before being reused.
        state.slice140 = state.slice24 ^ state.slice140;
        state.slice126 = state.slice149 & (~(state.slice140));
        state.slice126 = state.slice107 ^ state.slice126;
        state.slice95 = state.slice126 ^ state.slice95;
        state.slice126 = state.slice24 & (~(state.slice164));
        // (slice24 AND NOT slice164) XOR slice164 equals slice24 OR slice164: where slice164 is 1
        // the XOR gives 1, and elsewhere it gives slice24.
        state.slice126 = state.slice164 ^ state.slice126;
        state.slice113 = state.slice24 & (~(state.slice113));
        state.slice113 = state.slice120 ^ state.slice113;
        state.slice107 = state.slice24 & (~(state.slice2));
        // slice162 is slice24 AND NOT (slice24 AND NOT slice2), which equals slice24 AND slice2.
        state.slice162 = state.slice24 & (~(state.slice107));
        state.slice136 = state.slice135 | state.slice162;
        state.slice136 = state.slice125 ^ state.slice136;
        state.slice136 = state.slice136 & (~(state.slice149));
        state.slice136 = state.slice140 ^ state.slice136;
        state.slice158 = state.slice136 ^ state.slice158;
        state.slice116 = state.slice162 ^ state.slice116;
        state.slice115 = state.slice162 ^ state.slice115;
        state.slice162 = state.slice107 & (~(state.slice135));
        // (slice107 AND NOT slice135) XOR slice107 equals slice107 AND slice135, where slice107 is
        // slice24 AND NOT slice2.
        state.slice162 = state.slice107 ^ state.slice162;
        state.slice136 = state.slice32 & (~(state.slice162));
        state.slice140 = state.slice135 | state.slice107;
        state.slice140 = state.slice107 ^ state.slice140;
        state.slice140 = state.slice149 & (~(state.slice140));
        state.slice140 = state.slice125 ^ state.slice140;
        state.slice136 = state.slice140 ^ state.slice136;
        state.slice140 = state.slice149 | state.slice107;
        state.slice140 = state.slice115 ^ state.slice140;
        state.slice140 = state.slice32 & state.slice140;
        state.slice140 = state.slice162 ^ state.slice140;
        state.slice107 = state.slice135 | state.slice107;
        state.slice107 = state.slice91 ^ state.slice107;
        state.slice107 = state.slice149 | state.slice107;
        state.slice107 = state.slice116 ^ state.slice107;
        // slice107 closes with an XOR of slice32. It keeps this value until the new slice40 gates
        // slice95 and slice107 is XOR-ed in.
        state.slice107 = state.slice107 ^ state.slice32;
        // The following groups combine slice24 with slice76, slice79, slice32 and slice0, many
        // closing with an OR of slice0 and an XOR. slice8 later gates these terms on the way to
        // slice41, slice27, slice31 and slice84.
        state.slice116 = state.slice24 & (~(state.slice76));
        state.slice116 = state.slice79 ^ state.slice116;
        state.slice91 = state.slice0 | state.slice116;
        state.slice91 = state.slice113 ^ state.slice91;
        state.slice116 = state.slice0 | state.slice116;
        state.slice116 = state.slice76 ^ state.slice116;
        state.slice113 = state.slice24 & (~(state.slice32));
        state.slice113 = state.slice120 ^ state.slice113;
        state.slice113 = state.slice0 | state.slice113;
        state.slice113 = state.slice142 ^ state.slice113;
        state.slice79 = state.slice24 & (~(state.slice79));
        state.slice79 = state.slice164 ^ state.slice79;
        state.slice79 = state.slice0 | state.slice79;
        state.slice79 = state.slice161 ^ state.slice79;
        state.slice161 = state.slice24 & (~(state.slice32));
        // (slice24 AND NOT slice32) XOR slice32 equals slice24 OR slice32. slice164 is then that
        // value AND NOT slice0, XOR slice24.
        state.slice161 = state.slice32 ^ state.slice161;
        state.slice164 = state.slice161 & (~(state.slice0));
        state.slice164 = state.slice24 ^ state.slice164;
        state.slice161 = state.slice0 | state.slice161;
        state.slice76 = state.slice24 & state.slice76;
        state.slice76 = state.slice32 ^ state.slice76;
        state.slice161 = state.slice76 ^ state.slice161;
        state.slice142 = state.slice0 | state.slice76;
        state.slice142 = state.slice103 ^ state.slice142;
        state.slice120 = state.slice24 & (~(state.slice32));
        state.slice120 = state.slice0 | state.slice120;
        state.slice120 = state.slice126 ^ state.slice120;
        state.slice150 = state.slice24 & state.slice150;
        state.slice150 = state.slice16 ^ state.slice150;
        state.slice150 = state.slice0 & state.slice150;
        state.slice150 = state.slice103 ^ state.slice150;
        // slice87 reads its entry value XOR slice163, where slice163 is slice125 XOR (slice19 OR
        // entry slice163). It is widened by slice57, XOR-ed with slice108, gated by slice27 and
        // XOR-ed with slice75 to update slice44.
        state.slice87 = state.slice163 ^ state.slice87;
        state.slice87 = state.slice57 | state.slice87;
        state.slice87 = state.slice108 ^ state.slice87;
        state.slice87 = state.slice87 & state.slice27;
        state.slice87 = state.slice75 ^ state.slice87;
        state.slice44 = state.slice87 ^ state.slice44;
        // With slice44 updated, masks of slice44, slice6, slice28 and slice36 are built for the
        // slice60 group. slice163 and slice75 both end with the same AND NOT slice36 value.
        state.slice87 = state.slice44 & (~(state.slice6));
        state.slice75 = state.slice6 & (~(state.slice44));
        state.slice108 = state.slice75 & (~(state.slice28));
        // (slice75 AND NOT slice28) XOR slice75 equals slice75 AND slice28, which here is slice6
        // AND slice28 AND NOT slice44.
        state.slice108 = state.slice75 ^ state.slice108;
        state.slice108 = state.slice108 & (~(state.slice36));
        state.slice75 = state.slice75 & (~(state.slice28));
        state.slice75 = state.slice87 ^ state.slice75;
        state.slice163 = state.slice75 & (~(state.slice36));
        state.slice75 = state.slice75 & (~(state.slice36));
        state.slice103 = state.slice44 ^ state.slice6;
        state.slice126 = state.slice103 & (~(state.slice28));
        state.slice162 = state.slice44 & state.slice6;
        state.slice115 = state.slice6 & (~(state.slice162));
        state.slice71 = state.slice115 ^ state.slice71;
        state.slice125 = state.slice28 | state.slice115;
        state.slice125 = state.slice87 ^ state.slice125;
        state.slice125 = state.slice125 ^ state.slice36;
        state.slice111 = state.slice115 ^ state.slice111;
        state.slice134 = state.slice111 & (~(state.slice36));
        state.slice75 = state.slice111 ^ state.slice75;
        state.slice13 = state.slice162 ^ state.slice13;
        state.slice160 = state.slice13 ^ state.slice160;
        state.slice92 = state.slice162 & (~(state.slice28));
        state.slice92 = state.slice92 & (~(state.slice36));
        state.slice92 = state.slice115 ^ state.slice92;
        state.slice115 = state.slice28 | state.slice162;
        state.slice67 = state.slice6 | state.slice44;
        state.slice114 = state.slice67 & (~(state.slice28));
        state.slice123 = state.slice28 | state.slice67;
        // (slice28 OR slice67) XOR slice67 equals slice28 AND NOT slice67, where slice67 is slice6
        // OR slice44.
        state.slice123 = state.slice67 ^ state.slice123;
        state.slice123 = state.slice123 ^ state.slice36;
        state.slice59 = state.slice28 | state.slice67;
        state.slice59 = state.slice87 ^ state.slice59;
        // slice72, still slice6 OR slice36 from before the slice48 group, is XOR-ed with slice59
        // here and then waits for the slice60 mask.
        state.slice72 = state.slice59 ^ state.slice72;
        state.slice59 = state.slice67 & (~(state.slice28));
        state.slice59 = state.slice162 ^ state.slice59;
        state.slice59 = state.slice59 & (~(state.slice36));
        state.slice87 = state.slice67 & (~(state.slice6));
        state.slice163 = state.slice87 ^ state.slice163;
        state.slice126 = state.slice87 ^ state.slice126;
        state.slice128 = state.slice126 ^ state.slice128;
        state.slice126 = state.slice36 & (~(state.slice126));
        state.slice126 = state.slice111 ^ state.slice126;
        state.slice111 = state.slice28 | state.slice87;
        state.slice111 = state.slice162 ^ state.slice111;
        state.slice134 = state.slice111 ^ state.slice134;
        state.slice114 = state.slice87 ^ state.slice114;
        state.slice114 = state.slice36 | state.slice114;
        state.slice114 = state.slice13 ^ state.slice114;
        state.slice67 = state.slice28 | state.slice67;
        state.slice67 = state.slice103 ^ state.slice67;
        state.slice59 = state.slice67 ^ state.slice59;
        
        // slice48 is reused: it is ANDed with the entry slice78 and XOR-ed with the entry slice69.
        // It is then OR-ed with the entry slice86 and XOR-ed with slice131 to update slice1.
        state.slice48 = state.slice78 & state.slice48;
        state.slice48 = state.slice69 ^ state.slice48;
        
        state.slice86 = state.slice48 | state.slice86;
        state.slice86 = state.slice131 ^ state.slice86;
        state.slice1 = state.slice86 ^ state.slice1;
        
        // slice86 is slice17 AND slice1, and slice131 becomes slice17 AND NOT slice1. The lines
        // that follow mix these with slice25, slice33, slice9 and slice63.
        state.slice86 = state.slice17 & state.slice1;
        state.slice131 = state.slice17 & (~(state.slice86));
        state.slice131 = state.slice25 | state.slice131;
        state.slice131 = state.slice33 & state.slice131;
        state.slice73 = state.slice86 ^ state.slice73;
        state.slice73 = state.slice33 & (~(state.slice73));
        state.slice133 = state.slice73 ^ state.slice133;
        state.slice133 = state.slice63 | state.slice133;
        state.slice73 = state.slice86 & (~(state.slice25));
        // (slice86 AND NOT slice25) XOR slice86 equals slice86 AND slice25. slice86 and slice73
        // then split that value into the parts inside and outside slice33.
        state.slice73 = state.slice86 ^ state.slice73;
        state.slice86 = state.slice33 & state.slice73;
        state.slice73 = state.slice33 & (~(state.slice73));
        
        // slice48 is reused yet again, as slice1 XOR slice17, and slice69 and slice78 each start
        // as slice25 OR slice48.
        state.slice48 = state.slice1 ^ state.slice17;
        state.slice69 = state.slice25 | state.slice48;
        
        state.slice78 = state.slice25 | state.slice48;
        // (slice25 OR slice48) XOR slice48 equals slice25 AND NOT slice48.
        state.slice78 = state.slice48 ^ state.slice78;
        state.slice78 = state.slice33 & (~(state.slice78));
        
        state.slice67 = state.slice48 & (~(state.slice25));
        // slice67 ends as slice48 AND slice25 through the same AND NOT then XOR pattern, and is
        // XOR-ed into both slice86 and slice131.
        state.slice67 = state.slice48 ^ state.slice67;
        state.slice86 = state.slice67 ^ state.slice86;
        state.slice131 = state.slice67 ^ state.slice131;
        
        // slice85, still slice17 AND NOT slice25 from the top of the method, absorbs slice48. It
        // then feeds slice78 and slice131, and a masked form of it is kept in slice85.
        state.slice85 = state.slice48 ^ state.slice85;
        state.slice78 = state.slice85 ^ state.slice78;
        state.slice78 = state.slice9 | state.slice78;
        state.slice78 = state.slice131 ^ state.slice78;
        state.slice78 = state.slice63 | state.slice78;
        
        state.slice131 = state.slice33 & state.slice85;
        state.slice85 = state.slice85 & (~(state.slice33));
        
        state.slice48 = state.slice25 | state.slice48;
        state.slice48 = state.slice1 ^ state.slice48;
        state.slice67 = state.slice1 & (~(state.slice17));
        state.slice67 = state.slice67 ^ state.slice25;
        state.slice85 = state.slice67 ^ state.slice85;
        
        state.slice103 = state.slice25 | state.slice1;
        state.slice103 = state.slice33 & (~(state.slice103));
        state.slice103 = state.slice48 ^ state.slice103;
        state.slice103 = state.slice103 & (~(state.slice9));
        
        state.slice48 = state.slice1 | state.slice17;
        state.slice13 = state.slice33 & state.slice48;
        state.slice13 = state.slice67 ^ state.slice13;
        state.slice103 = state.slice13 ^ state.slice103;
        
        state.slice48 = state.slice48 & (~(state.slice17));
        state.slice131 = state.slice48 ^ state.slice131;
        state.slice131 = state.slice9 | state.slice131;
        state.slice131 = state.slice86 ^ state.slice131;
        state.slice131 = state.slice63 & state.slice131;
        
        // slice65 reads its entry value widened by slice1, XORs the entry slice97 and updates
        // slice60. slice65 is then reused as slice38 OR slice60.
        state.slice65 = state.slice1 | state.slice65;
        state.slice65 = state.slice97 ^ state.slice65;
        state.slice60 = state.slice65 ^ state.slice60;
        
        // With slice60 updated, its masks with slice22 and with the slice28 and slice36 terms from
        // the slice44 group are completed. They are folded into slice3, slice23 and slice5.
        state.slice65 = state.slice38 | state.slice60;
        state.slice128 = state.slice60 & (~(state.slice128));
        state.slice128 = state.slice75 ^ state.slice128;
        state.slice71 = state.slice60 & state.slice71;
        state.slice71 = state.slice108 ^ state.slice71;
        state.slice71 = state.slice71 | state.slice52;
        state.slice108 = state.slice60 & (~(state.slice22));
        state.slice75 = state.slice22 | state.slice108;
        state.slice94 = state.slice60 & (~(state.slice94));
        state.slice94 = state.slice134 ^ state.slice94;
        state.slice115 = state.slice60 & (~(state.slice115));
        state.slice115 = state.slice163 ^ state.slice115;
        state.slice115 = state.slice52 | state.slice115;
        state.slice163 = state.slice22 | state.slice60;
        state.slice92 = state.slice60 & state.slice92;
        state.slice92 = state.slice125 ^ state.slice92;
        state.slice71 = state.slice92 ^ state.slice71;
        // slice3 is updated here, and every earlier read of slice3 in this method saw the entry
        // value.
        state.slice3 = state.slice71 ^ state.slice3;
        state.slice59 = state.slice60 & (~(state.slice59));
        state.slice59 = state.slice126 ^ state.slice59;
        state.slice115 = state.slice59 ^ state.slice115;
        // slice115 closes with an XOR of slice17 and is used below as the mask paired with slice89
        // and with slice134.
        state.slice115 = state.slice115 ^ state.slice17;
        state.slice59 = state.slice60 & state.slice22;
        state.slice126 = state.slice22 & (~(state.slice60));
        
        // slice71 is slice38 AND NOT (slice22 AND NOT slice60). slice92 is slice22 AND NOT that
        // same inner value, which equals slice22 AND slice60.
        state.slice71 = state.slice38 & (~(state.slice126));
        
        state.slice92 = state.slice22 & (~(state.slice126));
        state.slice72 = state.slice60 & state.slice72;
        state.slice72 = state.slice123 ^ state.slice72;
        state.slice72 = state.slice52 | state.slice72;
        state.slice72 = state.slice94 ^ state.slice72;
        state.slice23 = state.slice72 ^ state.slice23;
        state.slice160 = state.slice60 & state.slice160;
        state.slice160 = state.slice114 ^ state.slice160;
        state.slice160 = state.slice160 & (~(state.slice52));
        state.slice160 = state.slice128 ^ state.slice160;
        state.slice5 = state.slice160 ^ state.slice5;
        
        // slice160 is reused as slice60 XOR slice22 after its previous value has been folded into
        // slice5.
        state.slice160 = state.slice60 ^ state.slice22;
        // slice127 reads its entry value widened by slice1, XORs the entry slice80 and updates
        // slice10. slice127 and slice80 are then reused for masks of slice1, slice25 and slice33.
        state.slice127 = state.slice1 | state.slice127;
        state.slice127 = state.slice80 ^ state.slice127;
        state.slice10 = state.slice127 ^ state.slice10;
        state.slice127 = state.slice1 & (~(state.slice25));
        state.slice127 = state.slice17 ^ state.slice127;
        state.slice73 = state.slice127 ^ state.slice73;
        state.slice127 = state.slice25 | state.slice1;
        // (slice25 OR slice1) XOR slice1 equals slice25 AND NOT slice1.
        state.slice127 = state.slice1 ^ state.slice127;
        state.slice80 = state.slice33 & (~(state.slice127));
        state.slice80 = state.slice69 ^ state.slice80;
        state.slice80 = state.slice9 | state.slice80;
        state.slice137 = state.slice1 | state.slice137;
        state.slice137 = state.slice152 ^ state.slice137;
        state.slice8 = state.slice137 ^ state.slice8;
        // The just-updated slice8 gates each pending term: slice151, slice157, slice76, slice120,
        // slice161, slice164 and slice110. Several of them are then combined with slice62.
        state.slice151 = state.slice8 & state.slice151;
        state.slice151 = state.slice116 ^ state.slice151;
        state.slice151 = state.slice62 & state.slice151;
        state.slice157 = state.slice8 & state.slice157;
        state.slice157 = state.slice79 ^ state.slice157;
        state.slice157 = state.slice157 | state.slice62;
        state.slice76 = state.slice8 & state.slice76;
        state.slice76 = state.slice139 ^ state.slice76;
        state.slice76 = state.slice62 | state.slice76;
        state.slice120 = state.slice8 & state.slice120;
        state.slice120 = state.slice91 ^ state.slice120;
        state.slice120 = state.slice120 & (~(state.slice62));
        state.slice161 = state.slice8 & state.slice161;
        state.slice161 = state.slice113 ^ state.slice161;
        state.slice76 = state.slice161 ^ state.slice76;
        state.slice41 = state.slice76 ^ state.slice41;
        state.slice164 = state.slice8 & (~(state.slice164));
        state.slice164 = state.slice142 ^ state.slice164;
        state.slice157 = state.slice164 ^ state.slice157;
        state.slice27 = state.slice157 ^ state.slice27;
        // (slice5 AND NOT slice27) XOR slice5 equals slice5 AND slice27. The neighbouring lines
        // also take the OR, XOR and AND NOT of the same pair.
        state.slice157 = state.slice5 & (~(state.slice27));
        state.slice157 = state.slice5 ^ state.slice157;
        state.slice142 = state.slice27 | state.slice5;
        state.slice76 = state.slice5 ^ state.slice27;
        state.slice161 = state.slice5 & (~(state.slice27));
        state.slice151 = state.slice164 ^ state.slice151;
        state.slice31 = state.slice151 ^ state.slice31;
        state.slice110 = state.slice8 & state.slice110;
        state.slice110 = state.slice150 ^ state.slice110;
        state.slice120 = state.slice110 ^ state.slice120;
        state.slice84 = state.slice120 ^ state.slice84;
        // Right after slice84 is updated, slice120 and slice110 are reused as slice5 OR slice84
        // and slice5 AND NOT slice84.
        state.slice120 = state.slice5 | state.slice84;
        state.slice110 = state.slice5 & (~(state.slice84));
        // slice64 reads its entry value masked by NOT slice1 and XORs the entry slice145 to update
        // slice58. slice145 is then reused as slice34 XOR slice58.
        state.slice64 = state.slice64 & (~(state.slice1));
        state.slice64 = state.slice145 ^ state.slice64;
        state.slice58 = state.slice64 ^ state.slice58;
        state.slice64 = state.slice42 & state.slice58;
        state.slice145 = state.slice34 ^ state.slice58;
        state.slice150 = state.slice42 & state.slice145;
        state.slice151 = state.slice34 & (~(state.slice58));
        // slice164 is slice58 OR (slice34 AND NOT slice58), which equals slice58 OR slice34.
        // slice139 is slice58 AND NOT (slice58 AND NOT slice34), which equals slice58 AND slice34.
        state.slice164 = state.slice58 | state.slice151;
        state.slice113 = state.slice34 | state.slice58;
        state.slice91 = state.slice58 & (~(state.slice34));
        state.slice139 = state.slice58 & (~(state.slice91));
        state.slice79 = state.slice50 & (~(state.slice91));
        state.slice116 = state.slice1 & (~(state.slice25));
        state.slice137 = state.slice116 & (~(state.slice33));
        state.slice137 = state.slice9 | state.slice137;
        state.slice137 = state.slice85 ^ state.slice137;
        state.slice133 = state.slice137 ^ state.slice133;
        // slice40 is updated here and immediately gates the pending slice140, slice89, slice95 and
        // slice93 terms. These go on to update slice15, slice37 and slice19.
        state.slice40 = state.slice133 ^ state.slice40;
        state.slice140 = state.slice40 & (~(state.slice140));
        state.slice140 = state.slice136 ^ state.slice140;
        // This is the second update of slice15, and masks with slice23 and slice31 are derived
        // from it right away.
        state.slice15 = state.slice140 ^ state.slice15;
        state.slice140 = state.slice15 & (~(state.slice23));
        state.slice136 = state.slice31 | state.slice15;
        state.slice133 = state.slice15 & state.slice23;
        state.slice89 = state.slice40 & (~(state.slice89));
        state.slice89 = state.slice158 ^ state.slice89;
        state.slice89 = state.slice89 ^ state.slice1;
        state.slice158 = state.slice89 & state.slice115;
        state.slice95 = state.slice40 & (~(state.slice95));
        state.slice95 = state.slice107 ^ state.slice95;
        // Second XOR into slice37; the masks of slice37 with slice5 and slice21 below use this new
        // value.
        state.slice37 = state.slice95 ^ state.slice37;
        state.slice95 = state.slice37 & (~(state.slice5));
        state.slice107 = state.slice5 | state.slice37;
        state.slice93 = state.slice40 & state.slice93;
        state.slice93 = state.slice159 ^ state.slice93;
        state.slice19 = state.slice93 ^ state.slice19;
        state.slice93 = state.slice19 & (~(state.slice27));
        state.slice159 = state.slice27 | state.slice19;
        state.slice116 = state.slice33 & state.slice116;
        state.slice116 = state.slice127 ^ state.slice116;
        state.slice116 = state.slice9 | state.slice116;
        state.slice116 = state.slice73 ^ state.slice116;
        state.slice131 = state.slice116 ^ state.slice131;
        // slice26 is updated here. Its only earlier read in this method, into slice72, saw the
        // entry value, and the block below pairs the new slice26 with slice34, slice58, slice91,
        // slice135 and slice2.
        state.slice26 = state.slice131 ^ state.slice26;
        state.slice131 = state.slice26 & (~(state.slice113));
        state.slice131 = state.slice42 & state.slice131;
        state.slice73 = state.slice26 & (~(state.slice58));
        state.slice73 = state.slice42 | state.slice73;
        state.slice113 = state.slice113 ^ state.slice26;
        state.slice131 = state.slice113 ^ state.slice131;
        state.slice127 = state.slice26 & state.slice34;
        state.slice127 = state.slice58 ^ state.slice127;
        state.slice127 = state.slice42 & state.slice127;
        state.slice137 = state.slice26 & (~(state.slice91));
        state.slice137 = state.slice151 ^ state.slice137;
        state.slice85 = state.slice42 & state.slice137;
        state.slice85 = state.slice139 ^ state.slice85;
        state.slice152 = state.slice26 & state.slice164;
        state.slice152 = state.slice34 ^ state.slice152;
        state.slice64 = state.slice152 ^ state.slice64;
        state.slice64 = state.slice50 & state.slice64;
        state.slice152 = state.slice135 | state.slice26;
        state.slice69 = state.slice2 | state.slice152;
        state.slice152 = state.slice2 | state.slice152;
        state.slice152 = state.slice26 ^ state.slice152;
        // slice128 starts as slice145 XOR (slice26 AND NOT slice34). It is split into its slice42
        // part, stored in slice114, and its NOT slice42 part.
        state.slice128 = state.slice26 & (~(state.slice34));
        state.slice128 = state.slice145 ^ state.slice128;
        state.slice114 = state.slice42 & state.slice128;
        state.slice128 = state.slice128 & (~(state.slice42));
        state.slice72 = state.slice26 & (~(state.slice139));
        state.slice72 = state.slice58 ^ state.slice72;
        state.slice94 = state.slice26 & state.slice135;
        state.slice123 = state.slice94 & (~(state.slice34));
        state.slice123 = state.slice118 ^ state.slice123;
        state.slice123 = state.slice123 & (~(state.slice105));
        state.slice125 = state.slice94 & (~(state.slice2));
        state.slice134 = state.slice94 ^ state.slice2;
        state.slice134 = state.slice134 | state.slice34;
        state.slice134 = state.slice94 ^ state.slice134;
        state.slice134 = state.slice105 | state.slice134;
        state.slice97 = state.slice26 & (~(state.slice91));
        // (slice26 AND NOT slice91) XOR slice91 equals slice26 OR slice91.
        state.slice97 = state.slice91 ^ state.slice97;
        state.slice97 = state.slice97 & (~(state.slice42));
        state.slice97 = state.slice137 ^ state.slice97;
        state.slice79 = state.slice97 ^ state.slice79;
        state.slice97 = state.slice135 ^ state.slice26;
        state.slice69 = state.slice97 ^ state.slice69;
        // slice69 holds slice97 XOR (slice2 OR slice135 OR slice26) here, and it splits slice34 in
        // two. slice137 takes the part of slice34 inside it, OR slice105, and slice69 takes the
        // part outside.
        state.slice137 = state.slice34 & state.slice69;
        state.slice137 = state.slice105 | state.slice137;
        state.slice69 = state.slice34 & (~(state.slice69));
        state.slice86 = state.slice2 | state.slice97;
        state.slice48 = state.slice86 | state.slice34;
        state.slice48 = state.slice152 ^ state.slice48;
        state.slice134 = state.slice48 ^ state.slice134;
        // slice134, built from slice94, slice2, slice34 and slice105, absorbs slice48 and is kept
        // only where slice10 is set. It is combined with slice137 and slice25 much further down.
        state.slice134 = state.slice10 & state.slice134;
        state.slice86 = state.slice86 & (~(state.slice34));
        state.slice48 = state.slice26 & (~(state.slice135));
        state.slice96 = state.slice48 ^ state.slice96;
        state.slice96 = state.slice96 & (~(state.slice105));
        state.slice152 = state.slice48 ^ state.slice2;
        // slice48 is reused once more, as slice2 OR (slice26 AND slice135). It is then combined
        // with slice94, slice34 and slice97.
        state.slice48 = state.slice26 & (~(state.slice48));
        state.slice48 = state.slice2 | state.slice48;
        state.slice48 = state.slice94 ^ state.slice48;
        state.slice48 = state.slice34 & (~(state.slice48));
        state.slice48 = state.slice97 ^ state.slice48;
        state.slice13 = state.slice26 & state.slice91;
        // (slice26 AND slice91) XOR slice91 equals slice91 AND NOT slice26.
        state.slice13 = state.slice91 ^ state.slice13;
        state.slice13 = state.slice42 & (~(state.slice13));
        state.slice13 = state.slice113 ^ state.slice13;
        state.slice64 = state.slice13 ^ state.slice64;
        state.slice13 = state.slice26 & (~(state.slice34));
        state.slice13 = state.slice58 ^ state.slice13;
        state.slice128 = state.slice13 ^ state.slice128;
        state.slice128 = state.slice50 & (~(state.slice128));
        state.slice113 = state.slice42 & (~(state.slice13));
        state.slice113 = state.slice72 ^ state.slice113;
        state.slice113 = state.slice50 & state.slice113;
        state.slice72 = state.slice26 & (~(state.slice145));
        // (slice26 AND NOT slice145) XOR slice145 equals slice26 OR slice145.
        state.slice72 = state.slice145 ^ state.slice72;
        state.slice150 = state.slice72 ^ state.slice150;
        state.slice150 = state.slice50 & (~(state.slice150));
        state.slice150 = state.slice85 ^ state.slice150;
        state.slice150 = state.slice4 | state.slice150;
        state.slice72 = state.slice42 & (~(state.slice72));
        state.slice85 = state.slice26 & (~(state.slice151));
        state.slice85 = state.slice145 ^ state.slice85;
        state.slice85 = state.slice42 | state.slice85;
        state.slice85 = state.slice13 ^ state.slice85;
        state.slice113 = state.slice85 ^ state.slice113;
        state.slice150 = state.slice113 ^ state.slice150;
        // This is the second XOR into slice7, and it is read right after as the gate for slice136.
        state.slice7 = state.slice150 ^ state.slice7;
        state.slice136 = state.slice7 & state.slice136;
        state.slice150 = state.slice26 & (~(state.slice34));
        state.slice150 = state.slice139 ^ state.slice150;
        // (slice42 AND NOT slice150) XOR slice150 equals slice42 OR slice150, where slice150 is
        // (slice26 AND NOT slice34) XOR slice139.
        state.slice139 = state.slice42 & (~(state.slice150));
        state.slice139 = state.slice150 ^ state.slice139;
        state.slice150 = state.slice26 & state.slice58;
        state.slice150 = state.slice145 ^ state.slice150;
        state.slice145 = state.slice42 & state.slice150;
        state.slice145 = state.slice34 ^ state.slice145;
        state.slice145 = state.slice50 & state.slice145;
        state.slice145 = state.slice127 ^ state.slice145;
        state.slice145 = state.slice4 | state.slice145;
        state.slice73 = state.slice150 ^ state.slice73;
        state.slice128 = state.slice73 ^ state.slice128;
        state.slice145 = state.slice128 ^ state.slice145;
        // slice21 is updated here. The following masks of slice21, slice37, slice5 and slice84
        // feed slice107, slice73, slice85, slice110, slice95 and slice120.
        state.slice21 = state.slice145 ^ state.slice21;
        state.slice145 = state.slice37 & (~(state.slice21));
        // slice128 is slice37 AND NOT (slice37 AND NOT slice21), which equals slice37 AND slice21.
        state.slice128 = state.slice37 & (~(state.slice145));
        state.slice107 = state.slice145 ^ state.slice107;
        state.slice107 = state.slice107 & (~(state.slice84));
        state.slice107 = state.slice21 ^ state.slice107;
        state.slice73 = state.slice5 | state.slice145;
        state.slice73 = state.slice37 ^ state.slice73;
        state.slice73 = state.slice84 | state.slice73;
        state.slice150 = state.slice5 | state.slice145;
        state.slice127 = state.slice145 & (~(state.slice5));
        state.slice113 = state.slice21 & (~(state.slice37));
        state.slice85 = state.slice5 | state.slice113;
        state.slice13 = state.slice5 | state.slice113;
        state.slice13 = state.slice128 ^ state.slice13;
        // slice128 is slice37 OR (slice21 AND NOT slice37), which equals slice37 OR slice21. This
        // happens before the AND NOT slice5 and XOR slice21 steps.
        state.slice128 = state.slice37 | state.slice113;
        state.slice85 = state.slice128 ^ state.slice85;
        state.slice85 = state.slice84 | state.slice85;
        state.slice128 = state.slice128 & (~(state.slice5));
        state.slice128 = state.slice21 ^ state.slice128;
        state.slice85 = state.slice128 ^ state.slice85;
        state.slice113 = state.slice113 & (~(state.slice5));
        state.slice113 = state.slice145 ^ state.slice113;
        state.slice110 = state.slice113 ^ state.slice110;
        state.slice113 = state.slice37 | state.slice21;
        state.slice95 = state.slice113 ^ state.slice95;
        state.slice113 = state.slice84 & (~(state.slice95));
        state.slice113 = state.slice21 ^ state.slice113;
        state.slice73 = state.slice95 ^ state.slice73;
        state.slice95 = state.slice21 ^ state.slice5;
        state.slice145 = state.slice95 | state.slice84;
        state.slice145 = state.slice127 ^ state.slice145;
        state.slice95 = state.slice95 | state.slice84;
        state.slice95 = state.slice13 ^ state.slice95;
        state.slice13 = state.slice21 ^ state.slice37;
        state.slice150 = state.slice13 ^ state.slice150;
        state.slice120 = state.slice150 ^ state.slice120;
        // slice150 is slice26 AND (slice58 OR slice34). slice72 then finishes through slice50,
        // slice131, slice4 and slice79 to update slice57.
        state.slice150 = state.slice26 & state.slice164;
        state.slice72 = state.slice150 ^ state.slice72;
        state.slice72 = state.slice50 & state.slice72;
        state.slice72 = state.slice131 ^ state.slice72;
        state.slice72 = state.slice72 & (~(state.slice4));
        state.slice72 = state.slice79 ^ state.slice72;
        // This is the second XOR into slice57. slice41 has already been updated, so the masks of
        // slice57 with slice41 and slice3 below use the new values of both. slice72 and slice79
        // get the same value, as do slice131, slice150 and slice128.
        state.slice57 = state.slice72 ^ state.slice57;
        state.slice72 = state.slice57 & (~(state.slice41));
        state.slice79 = state.slice57 & (~(state.slice41));
        state.slice131 = state.slice57 & state.slice41;
        state.slice150 = state.slice57 & state.slice41;
        state.slice13 = state.slice57 & state.slice3;
        state.slice127 = state.slice41 ^ state.slice57;
        state.slice127 = state.slice3 & state.slice127;
        state.slice128 = state.slice57 & state.slice41;
        // slice164 still holds slice58 OR slice34, so this is slice26 AND (slice58 OR slice34).
        // The chain ends in the update of slice47.
        state.slice164 = state.slice26 & state.slice164;
        state.slice164 = state.slice151 ^ state.slice164;
        state.slice114 = state.slice164 ^ state.slice114;
        state.slice114 = state.slice50 & (~(state.slice114));
        state.slice114 = state.slice139 ^ state.slice114;
        state.slice114 = state.slice114 & (~(state.slice4));
        state.slice114 = state.slice64 ^ state.slice114;
        state.slice47 = state.slice114 ^ state.slice47;
        // slice114 is slice135 AND NOT slice26, and slice64 is slice114 OR slice26, which equals
        // slice135 OR slice26.
        state.slice114 = state.slice135 & (~(state.slice26));
        state.slice64 = state.slice114 | state.slice26;
        state.slice139 = state.slice64 & (~(state.slice2));
        state.slice139 = state.slice135 ^ state.slice139;
        state.slice86 = state.slice139 ^ state.slice86;
        state.slice137 = state.slice86 ^ state.slice137;
        state.slice134 = state.slice137 ^ state.slice134;
        // slice134 closes with an XOR of slice25. Paired with slice115, it gives the OR and AND
        // NOT values held in slice137, slice164, slice86 and slice151.
        state.slice134 = state.slice134 ^ state.slice25;
        state.slice137 = state.slice115 | state.slice134;
        state.slice86 = state.slice134 & (~(state.slice115));
        state.slice164 = state.slice115 | state.slice134;
        state.slice151 = state.slice134 & (~(state.slice115));
        state.slice69 = state.slice139 ^ state.slice69;
        // slice64 (slice135 OR slice26) loses the slice2 and slice34 bits and XORs slice125. It
        // then becomes slice10 AND NOT that value.
        state.slice64 = state.slice64 & (~(state.slice2));
        state.slice64 = state.slice64 & (~(state.slice34));
        state.slice64 = state.slice125 ^ state.slice64;
        state.slice64 = state.slice10 & (~(state.slice64));
        state.slice141 = state.slice114 ^ state.slice141;
        state.slice141 = state.slice141 | state.slice34;
        state.slice141 = state.slice2 ^ state.slice141;
        state.slice141 = state.slice105 | state.slice141;
        state.slice125 = state.slice2 | state.slice114;
        state.slice125 = state.slice135 ^ state.slice125;
        state.slice91 = state.slice34 & state.slice125;
        state.slice91 = state.slice152 ^ state.slice91;
        state.slice91 = state.slice91 & (~(state.slice105));
        state.slice91 = state.slice48 ^ state.slice91;
        state.slice125 = state.slice125 & (~(state.slice34));
        state.slice125 = state.slice97 ^ state.slice125;
        state.slice141 = state.slice125 ^ state.slice141;
        state.slice125 = state.slice114 & (~(state.slice2));
        // (slice114 AND NOT slice2) XOR slice114 equals slice114 AND slice2.
        state.slice125 = state.slice114 ^ state.slice125;
        state.slice125 = state.slice34 & state.slice125;
        state.slice125 = state.slice118 ^ state.slice125;
        state.slice123 = state.slice125 ^ state.slice123;
        state.slice123 = state.slice10 & (~(state.slice123));
        state.slice123 = state.slice91 ^ state.slice123;
        // slice39 is updated here, and the next lines derive its AND, AND NOT and XOR with
        // slice31. slice123 and slice125 receive one value, and slice118 and slice48 another.
        state.slice39 = state.slice123 ^ state.slice39;
        state.slice123 = state.slice39 & (~(state.slice31));
        state.slice91 = state.slice31 ^ state.slice39;
        state.slice125 = state.slice39 & (~(state.slice31));
        state.slice118 = state.slice39 & state.slice31;
        state.slice48 = state.slice39 & state.slice31;
        
        // slice67 is reused as slice97 XOR (slice2 OR slice114) in the last assignment of the
        // method.
        state.slice67 = state.slice2 | state.slice114;
        state.slice67 = state.slice97 ^ state.slice67;
    }
}
