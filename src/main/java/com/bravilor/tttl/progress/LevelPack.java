/*
 * Lists each level pack with its label, product line, difficulty product, level count, unlock
 * level and optional purchase id. GameProgress keys some saved values by the constant name and
 * others by the label, and it recognizes the daily packs by label, so renaming either one changes
 * which saved entries a pack reads. The mode queries derive the wrapping and diagonal rules from
 * the difficulty product, while the experimental daily pack mixes modes from one puzzle to the
 * next. Every purchasable pack has 50 levels, an unlock level of 1 and its own purchase id, and
 * every other pack has a null id.
 */
package com.bravilor.tttl.progress;

public enum LevelPack {
	
	/**
	 * Arguments: label, product line, difficulty product, level count, player level needed to
	 * unlock, purchasable flag, purchase id.
	 */
	Tutorial("Tutorial", ProductLine.Traditional, IapProduct.Easy, 3, 1, false, null),
	
	/**
	 * Traditional packs use the Easy or Hard product, so usesDiagonals and usesWrapping return
	 * false for all of them.
	 */
	DailyTraditional("Daily Traditional", ProductLine.Traditional, IapProduct.Easy, 3, 1, false, null),
	Easy1("Easy 1", ProductLine.Traditional, IapProduct.Easy, 20, 1, false, null),
	Easy2("Easy 2", ProductLine.Traditional, IapProduct.Easy, 20, 20, false, null),
	Hard1("Hard 1", ProductLine.Traditional, IapProduct.Hard, 20, 30, false, null),
	Hard2("Hard 2", ProductLine.Traditional, IapProduct.Hard, 20, 40, false, null),
	EasyBonus("Easy Bonus", ProductLine.Traditional, IapProduct.Easy, 30, 80, false, null),
	HardBonus("Hard Bonus", ProductLine.Traditional, IapProduct.Hard, 30, 100, false, null),

	/**
	 * Purchase ids start with the line prefix, "iap_t" here, and isAvailable looks each one up as
	 * "<id>_purchaseToken".
	 */
	Easy6("Easy 6x6", ProductLine.Traditional, IapProduct.Easy, 50, 1, true, "iap_t_easy_6"),
	Easy8("Easy 8x8", ProductLine.Traditional, IapProduct.Easy, 50, 1, true, "iap_t_easy_8"),
	Easy10("Easy 10x10", ProductLine.Traditional, IapProduct.Easy, 50, 1, true, "iap_t_easy_10"),
	Easy12("Easy 12x12", ProductLine.Traditional, IapProduct.Easy, 50, 1, true, "iap_t_easy_12"),
	Easy14("Easy 14x14", ProductLine.Traditional, IapProduct.Easy, 50, 1, true, "iap_t_easy_14"),
	Easy16("Easy 16x16", ProductLine.Traditional, IapProduct.Easy, 50, 1, true, "iap_t_easy_16"),

	Hard6("Hard 6x6", ProductLine.Traditional, IapProduct.Hard, 50, 1, true, "iap_t_hard_6"),
	Hard8("Hard 8x8", ProductLine.Traditional, IapProduct.Hard, 50, 1, true, "iap_t_hard_8"),
	Hard10("Hard 10x10", ProductLine.Traditional, IapProduct.Hard, 50, 1, true, "iap_t_hard_10"),
	Hard12("Hard 12x12", ProductLine.Traditional, IapProduct.Hard, 50, 1, true, "iap_t_hard_12"),
	Hard14("Hard 14x14", ProductLine.Traditional, IapProduct.Hard, 50, 1, true, "iap_t_hard_14"),
	Hard16("Hard 16x16", ProductLine.Traditional, IapProduct.Hard, 50, 1, true, "iap_t_hard_16"),
	
	

	/**
	 * Its three puzzles follow different rules by index, which usesDiagonals and usesWrapping
	 * handle instead of relying on its Wrapping product.
	 */
	DailyExperimental("Daily Experimental", ProductLine.Experimental, IapProduct.Wrapping, 3, 1, false, null),
	WrappingTutorial("Wrapping Tutorial", ProductLine.Experimental, IapProduct.Wrapping, 3, 1, false, null),
	Wrapping1("Wrapping 1", ProductLine.Experimental, IapProduct.Wrapping, 15, 1, false, null),
	Wrapping2("Wrapping 2", ProductLine.Experimental, IapProduct.Wrapping, 15, 30, false, null),
	DiagonalsTutorial("Diagonals Tutorial", ProductLine.Experimental, IapProduct.Diagonals, 3, 1, false, null),
	Diagonals1("Diagonals 1", ProductLine.Experimental, IapProduct.Diagonals, 15, 1, false, null),
	Diagonals2("Diagonals 2", ProductLine.Experimental, IapProduct.Diagonals, 15, 30, false, null),
	WrappingDiagonalsTutorial("Wrapping diagonals Tutorial", ProductLine.Experimental, IapProduct.WrapDiag, 3, 1, false, null),
	WrappingDiagonals1("Wrapping diagonals 1", ProductLine.Experimental, IapProduct.WrapDiag, 15, 1, false, null),
	WrappingDiagonals2("Wrapping diagonals 2", ProductLine.Experimental, IapProduct.WrapDiag, 15, 40, false, null),
	WrappingBonus("Wrapping Bonus", ProductLine.Experimental, IapProduct.Wrapping, 30, 100, false, null),
	DiagonalsBonus("Diagonals Bonus", ProductLine.Experimental, IapProduct.Diagonals, 30, 110, false, null),
	WrappingDiagonalsBonus("Wrapping diagonals Bonus", ProductLine.Experimental, IapProduct.WrapDiag, 30, 120, false, null),

	Wrapping6("Wrapping 6x6", ProductLine.Experimental, IapProduct.Wrapping, 50, 1, true, "iap_e_w_6"),
	Wrapping8("Wrapping 8x8", ProductLine.Experimental, IapProduct.Wrapping, 50, 1, true, "iap_e_w_8"),
	Wrapping10("Wrapping 10x10", ProductLine.Experimental, IapProduct.Wrapping, 50, 1, true, "iap_e_w_10"),
	Wrapping12("Wrapping 12x12", ProductLine.Experimental, IapProduct.Wrapping, 50, 1, true, "iap_e_w_12"),
	Wrapping14("Wrapping 14x14", ProductLine.Experimental, IapProduct.Wrapping, 50, 1, true, "iap_e_w_14"),
	Wrapping16("Wrapping 16x16", ProductLine.Experimental, IapProduct.Wrapping, 50, 1, true, "iap_e_w_16"),

	Diagonals6("Diagonals 6x6", ProductLine.Experimental, IapProduct.Diagonals, 50, 1, true, "iap_e_d_6"),
	Diagonals8("Diagonals 8x8", ProductLine.Experimental, IapProduct.Diagonals, 50, 1, true, "iap_e_d_8"),
	Diagonals10("Diagonals 10x10", ProductLine.Experimental, IapProduct.Diagonals, 50, 1, true, "iap_e_d_10"),
	Diagonals12("Diagonals 12x12", ProductLine.Experimental, IapProduct.Diagonals, 50, 1, true, "iap_e_d_12"),
	Diagonals14("Diagonals 14x14", ProductLine.Experimental, IapProduct.Diagonals, 50, 1, true, "iap_e_d_14"),
	Diagonals16("Diagonals 16x16", ProductLine.Experimental, IapProduct.Diagonals, 50, 1, true, "iap_e_d_16"),

	/**
	 * The purchasable wrapping-diagonals sizes start at 8x8, with no 6x6 entry.
	 */
	WrappingDiagonals8("Wrapping diagonals 8x8", ProductLine.Experimental, IapProduct.WrapDiag, 50, 1, true, "iap_e_wd_8"),
	WrappingDiagonals10("Wrapping diagonals 10x10", ProductLine.Experimental, IapProduct.WrapDiag, 50, 1, true, "iap_e_wd_10"),
	WrappingDiagonals12("Wrapping diagonals 12x12", ProductLine.Experimental, IapProduct.WrapDiag, 50, 1, true, "iap_e_wd_12"),
	WrappingDiagonals14("Wrapping diagonals 14x14", ProductLine.Experimental, IapProduct.WrapDiag, 50, 1, true, "iap_e_wd_14"),
	WrappingDiagonals16("Wrapping diagonals 16x16", ProductLine.Experimental, IapProduct.WrapDiag, 50, 1, true, "iap_e_wd_16");

	/**
	 * Returned by getName; GameProgress builds unlock keys from it and matches the daily packs
	 * against it.
	 */
	private String label;

	private int levelCount;
	private boolean purchasable;
	private ProductLine productLine;
	private IapProduct difficulty;
	private int unlockRequirement;
	/**
	 * Null for packs that are not sold on their own.
	 */
	private String iapId;
	
	/**
	 * The parameter order differs from the field order: the unlock level comes before the
	 * purchasable flag.
	 */
	private LevelPack(String label, ProductLine productLine, IapProduct difficulty, int levelCount, int unlockRequirement,
			boolean purchasable, String idForPurchase) {
		this.label = label;
		this.productLine = productLine;
		this.difficulty = difficulty;
		this.levelCount = levelCount;
		this.purchasable = purchasable;
		this.unlockRequirement = unlockRequirement;
		this.iapId = idForPurchase;
	}

	public boolean usesDiagonals(int levelIndex) {
		// In Daily Experimental, together with usesWrapping, puzzle 1 uses wrapping only, puzzle 2
		// uses diagonals only, and any other index, such as 3, uses both.
		if (label.equals(DailyExperimental.getName())) {
			return (levelIndex != 1);
		}
		// Other packs use diagonals only with the Diagonals or WrapDiag product.
		return difficulty == IapProduct.Diagonals ||
			   difficulty == IapProduct.WrapDiag;
	}

	public boolean usesWrapping(int levelIndex) {
		if (label.equals(DailyExperimental.getName())) {
			return (levelIndex != 2);
		}
		// Likewise, wrapping comes only from the Wrapping or WrapDiag product.
		return difficulty == IapProduct.Wrapping ||
			   difficulty == IapProduct.WrapDiag;
	}

	public String getDisplayName() {
		// Shortens long labels for display, e.g. "Wrapping diagonals 10x10" becomes "Wrapping
		// Diag. 10x10"; the stored label stays unchanged.
		return label.replace("Wrapping diagonals", "Wrapping Diag.");
	}

	public ProductLine getProductLine() {
		return productLine;
	}

	public int getLevelCount() {
		return levelCount;
	}

	public int getUnlockRequirement() {
		return unlockRequirement;
	}

	public String getName() {
		return label;
	}

	public String getIapId() {
		return iapId;
	}

	public IapProduct getDifficulty() {
		return difficulty;
	}

	public boolean isDaily() {
		// Matched by label, the same way GameProgress.getUnlockedCount picks out the daily packs.
		return label.equals(DailyTraditional.getName()) ||
			   label.equals(DailyExperimental.getName());
	}

	public boolean isPurchasable() {
		return purchasable;
	}
}
