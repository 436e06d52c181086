/*
 * Holds, as plain package-private int fields, the whole working state of the bit-sliced steps, so
 * they can share it as one object instead of passing arrays or arguments. There are no methods:
 * each step reads and overwrites fields directly, and a new instance starts with every field 0, as
 * Java sets ints. Because the state lives in fields, one instance carries the values of one run at
 * a time, and a second run on the same object overwrites the first one's values.
 */
package unnamed;

/**
 * Working state of the bit-sliced steps (StateRound, StateTransform, BitslicedTransform,
 * BitsliceRound2): one int per slice or temporary, each bit an independent lane. The steps read
 * and rewrite these fields in place.
 */
final class CipherState {

	/**
	 * Each int holds 32 independent one-bit lanes, so a single bitwise operation on a field works
	 * on all 32 at once.
	 */
	int A, B, C, D, E, F, G, H, I, J;
	int K, L, M, N, O, P, Q, R, S, T;
	int U, V, W, X, Y, Z, a, aA, aB, aC;
	int aD, aE, aF, aG, aH, aI, aJ, aK, aL, aM;
	int aN, aO, aP, aQ, aR, aS, aT, aU, aV, aW;
	int aX, aY, aZ, aa, ab, ac, ad, ae, af, ag;
	int ah, ai, aj, ak, al, am, an, ao, ap, aq;
	int ar, as, at, au, av, aw, ax, ay, az, b;
	int bA, bB, bC, bD, bE, bF, bG, bH, bI, bJ;
	int bK, bL, bM, bN, bO, bP, bQ, bR, bS, bT;
	int bU, bV, bW, bX, bY, bZ, ba, bb, bc, bd;
	int be, bf, bg, bh, bi, bj, bk, bl, bm, bn;
	int bo, bp, bq, br, bs, bt, bu, bv, bw, bx;
	int by, bz, c, cA, cB, cC, cD, cE, cF, ca;
	int cb, cc, cd, ce, cf, cg, ch, ci, cj, ck;
	int cl, cm, cp, cq, cr, cs, ct, cu, cv, cw;
	int cx, cy, cz, d, e, f, g, h, i, j;
	/**
	 * The sliceN fields begin here. They are declared in the text order of their names, so slice10
	 * and slice100 come right after slice1; declaration order has no effect on how the fields
	 * behave.
	 */
	int k, l, m, n, o, p, q, r, s, slice0;
	int slice1, slice10, slice100, slice101, slice102, slice103, slice104, slice105, slice106, slice107;
	int slice108, slice11, slice110, slice111, slice112, slice113, slice114, slice115, slice116, slice117;
	int slice118, slice119, slice120, slice121, slice122, slice123, slice124, slice125, slice126, slice127;
	int slice128, slice129, slice13, slice130, slice131, slice132, slice133, slice134, slice135, slice136;
	int slice137, slice138, slice139, slice14, slice140, slice141, slice142, slice143, slice144, slice145;
	int slice146, slice147, slice149, slice15, slice150, slice151, slice152, slice153, slice154, slice155;
	int slice157, slice158, slice159, slice16, slice160, slice161, slice162, slice163, slice164, slice17;
	int slice18, slice19, slice2, slice20, slice21, slice22, slice23, slice24, slice25, slice26;
	int slice27, slice28, slice29, slice3, slice31, slice32, slice33, slice34, slice35, slice36;
	int slice37, slice38, slice39, slice4, slice40, slice41, slice42, slice44, slice45, slice47;
	int slice48, slice49, slice5, slice50, slice52, slice53, slice54, slice56, slice57, slice58;
	int slice59, slice6, slice60, slice61, slice62, slice63, slice64, slice65, slice66, slice67;
	int slice68, slice69, slice7, slice70, slice71, slice72, slice73, slice74, slice75, slice76;
	int slice77, slice78, slice79, slice8, slice80, slice81, slice82, slice84, slice85, slice86;
	int slice87, slice88, slice89, slice9, slice91, slice92, slice93, slice94, slice95, slice96;
	/**
	 * The tN fields follow in the same text order, with t alone placed before t0.
	 */
	int slice97, slice98, slice99, t, t0, t1, t10, t100, t101, t102;
	int t103, t104, t105, t106, t107, t108, t109, t11, t110, t111;
	int t112, t113, t114, t115, t116, t117, t118, t119, t12, t120;
	int t121, t122, t124, t125, t126, t127, t128, t129, t13, t130;
	int t131, t132, t133, t134, t136, t137, t138, t139, t14, t140;
	int t141, t142, t143, t144, t145, t146, t147, t148, t149, t15;
	int t150, t151, t152, t153, t154, t155, t156, t157, t158, t159;
	int t16, t160, t161, t162, t163, t164, t165, t166, t167, t168;
	int t169, t17, t170, t171, t172, t173, t174, t175, t176, t177;
	int t178, t179, t18, t180, t181, t182, t183, t184, t185, t186;
	int t187, t188, t19, t2, t21, t22, t23, t24, t25, t26;
	int t27, t29, t3, t30, t31, t32, t33, t34, t35, t36;
	int t37, t38, t39, t4, t40, t41, t42, t43, t44, t45;
	int t46, t47, t48, t50, t51, t52, t53, t54, t55, t56;
	int t57, t58, t59, t6, t60, t61, t62, t63, t64, t65;
	int t66, t67, t68, t69, t7, t70, t71, t72, t73, t74;
	int t75, t76, t77, t78, t79, t8, t80, t81, t82, t83;
	int t85, t86, t87, t88, t89, t9, t90, t91, t92, t93;
	int t94, t95, t96, t97, t98, t99, u, v, w, x;
	int y, z;
}
