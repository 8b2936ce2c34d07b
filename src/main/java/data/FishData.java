/*
 * Static lookup tables for a fishing game, describing fifteen fish, twelve lures and four
 * difficulty levels as parallel arrays with no methods. A fish's position in fishNames is the
 * index it has in every per-fish array and in the fish columns of lureStats; a lure's position in
 * lureNames plays the same role for the lure arrays and the rows of lureStats. Two text tables are
 * built at class initialization by joining names picked by index, so the order of declarations and
 * entries matters. Every field is final, which fixes only the array reference; the elements
 * themselves can still be assigned.
 */
package data;

/**
 * Holds only static members, so the tables are read through the class name without creating an
 * instance.
 */
public class FishData {
	/**
	 * Each fish's minimum pairs with its maxWeights entry at the same index, and every minimum is
	 * below its maximum; for example, Humphead Wrasse (index 5) spans 32 to 6400.
	 */
	public static final int minWeights[] = new int[]{ 16, 16, 16, 1, 16, 32, 1, 16, 1, 1, 1, 32, 16, 16, 32 };

	/**
	 * Upper bound per fish, indexed like fishNames; Atlantic Sailfish (index 14) tops out at 2048
	 * while Common Clownfish (index 3) stops at 32.
	 */
	public static final int maxWeights[] = { 480, 480, 1120, 32, 528, 6400, 258, 368, 60, 272, 80, 960, 384, 720, 2048 };

	/**
	 * Per-fish rate held as a byte; the only values used are 1, 2, 5 and 50, with 50 given to
	 * Humpback Grouper, Rockling and White Crappie.
	 */
	public static final byte valueRates[] = new byte[]{ 1, 5, 1, 5, 50, 2, 5, 1, 50, 5, 50, 2, 1, 1, 2 };

	/**
	 * Fixes the fish index order 0 to 14; lureDescriptions copies entries by position, so
	 * inserting or reordering names here changes which fish those descriptions list.
	 */
	public static final String fishNames[] = new String[]{ "Brown Trout",
														   "Dog Snapper", 
														   "Kutum", 
														   "Common Clownfish", 
														   "Humpback Grouper", 
														   "Humphead Wrasse",
														   "American Eel",
														   "Largemouth Bass",
														   "Rockling",
														   "Deepwater Burrfish",
														   "White Crappie", 
														   "Whitelip Reef Shark", 
														   "Common Cuttlefish",
														   "Common Octopus",
														   "Atlantic Sailfish"
														   };
	
	/**
	 * Latin name for the fish at the same index in fishNames.
	 */
	public static final String scientificNames[] = new String[]{ "Salmo trutta",
																 "Lutjanus jocu",
																 "Rutilus  frisii",
																 "Amphiprion percula",
																 "Leptes altivelis",
																 "Cheilinus undulatus",
																 "Anguilla rostrata",
																 "Micropterus salmoides",
																 "Ciliata mustela",
																 "Allomycterus pilatus",
																 "Pomoxis annularis",
																 "Triaenodon obesus",
																 "Sepia officinalis",
																 "Octopus vulgaris",
																 "Istiophorus albicans"
																  };
	
	/**
	 * Display text for when each fish is active; the numeric counterpart is timeChances.
	 */
	public static final String activeTimes[] = new String[]{ "Dusk",
															  "All Day",
															  "All Day",
															  "All Day",
															  "Noon",
															  "Morning, Noon",
															  "Dusk",
															  "Noon",
															  "All Day",
															  "All Day",
															  "All Day",
															  "Dusk",
															  "All Day", 
															  "All Day",
															  "All Day"
															  };
	
	/**
	 * Display text for where each fish lives; the numeric counterpart is depthChances.
	 */
	public static final String habitats[] = new String[]{ "Costal Area",
														   "Everywhere",
														   "Costal Area",
														   "Everywhere",
														   "Shallows, Deepwater Zone",														   
														   "Shallows, Deepwater Zone",
														   "Costal Area",
														   "Costal Area",
														   "Shallows, Deepwater Zone",
														   "Shallows,Deepwater Zone",
														   "Costal Area",
														   "Everywhere",
														   "Shallows, Deepwater Zone",
														   "Shallows, Deepwater Zone",
														   "Shallows, Deepwater Zone"
														   };
	
	/**
	 * Three byte values per fish, one row per fishNames index. The rows line up with activeTimes
	 * with the peak in the last column for Dusk, the middle for Noon and the first two for
	 * Morning, Noon: Brown Trout is {30,30,100}, Largemouth Bass {30,100,30} and Humphead Wrasse
	 * {60,60,30}. Entries must stay within byte range, so a value above 127 would not compile.
	 */
	public static final byte timeChances[][] = new byte[][]{ {30,30,100}, {70,70,70}, {70,70,70}, {80,80,80}, {40,80,40},
														{60,60,30}, {20,20,100}, {30,100,30}, {70,70,70}, {50,50,70},
														{70,70,70}, {40,40,90}, {70,70,70}, {70,70,70}, {70,70,70}
														};


	/**
	 * Three byte values per fish that line up with habitats. Costal Area rows put the weight in
	 * the first column, like Brown Trout at {90,10,10}, while Shallows, Deepwater Zone rows put it
	 * in the last two, like Humpback Grouper at {10,80,90}, and Everywhere rows are high across
	 * all three.
	 */
	public static final byte depthChances[][] = new byte[][]{ {90,10,10}, {80,90,90}, {90,10,10}, {90,90,90}, {10,80,90},
																  {10,90,90}, {90,10,10}, {90,10,10}, {10,80,90}, {5,80,90},
																  {90,10,10}, {70,90,90}, {10,80,90}, {10,80,90},{10,90,90}


	};
	
	
	// Fishing lure data ======================

	public static final String[] lureNames = new String[] { "Crawdaddy",
															"B 29", 
															"Barramundi Mauler", 
															"Monster Popper", 
															"Chug-A-Lug", 
															"Lightning Minnow", 
															"Deep Z", 
															"Willy's Worm", 
															"Double Ender", 
															"Turbo", 
															"River Minnow", 
															"Prism Shad"
															};
	
	/**
	 * Price per lure, indexed like lureNames; the trailing comma adds no element, so there are
	 * still twelve entries, and Chug-A-Lug (index 4) costs 0.
	 */
	public static final int lurePrices[] = new int[] { 1200, 300, 2000, 400, 0, 500, 800, 1000, 100, 600, 200, 1500, };
	
	/**
	 * Each text is built at class load by concatenating fishNames entries. That works only because
	 * fishNames is declared above; the qualified FishData. reference would still compile if the
	 * order were swapped, but it would read null and produce the word null in the text. Crawdaddy,
	 * for example, lists indices 8, 7 and 3: Rockling, Largemouth Bass and Common Clownfish.
	 */
	public static final String lureDescriptions[] = new String[] { "Crawdaddy.\nSuitable for:\n" + FishData.fishNames[8] + ", " + FishData.fishNames[7] + ", " + FishData.fishNames[3],
																   "B 29.\nSuitable for:\n" + FishData.fishNames[5] + ", " + FishData.fishNames[7],
																   "Barramundi Mauler.\nSuitable for:\n" + FishData.fishNames[1] + ", " + FishData.fishNames[4] + ", " + FishData.fishNames[6],
																   "Monster Popper.\nSuitable for:\n" + FishData.fishNames[2] + ", " + FishData.fishNames[6] + ", " + FishData.fishNames[7],
																   "Chug-A-Lug.\nSuitable for:\n" + FishData.fishNames[0] + ", " + FishData.fishNames[7] + ", " + FishData.fishNames[2],
																   "Lightning Minnow.\nSuitable for:\n" + FishData.fishNames[0]  + ", " + FishData.fishNames[7] + ", " + FishData.fishNames[4], 
																   "Deep Z.\nSuitable for:\n" + FishData.fishNames[4]  + ", " + FishData.fishNames[7]  + ", " + FishData.fishNames[1]  + ", " +FishData.fishNames[11],
																   "Willy's Worm.\nSuitable for:\n" + FishData.fishNames[1]  + ", " + FishData.fishNames[4]  + ", " + FishData.fishNames[7] + ", " + FishData.fishNames[11],
																   "Double Ender.\nSuitable for:\n" + FishData.fishNames[5]  + ", " + FishData.fishNames[7] + ", " + FishData.fishNames[11],
																   "Turbo.\nSuitable for:\n" + FishData.fishNames[8] + ", " + FishData.fishNames[10] + ", " + FishData.fishNames[12],
																   "River Minnow.\nSuitable for:\n" + FishData.fishNames[7] + ", " + FishData.fishNames[12] + ", " + FishData.fishNames[13],
																   "Prism Shad.\nSuitable for:\n" + FishData.fishNames[5] + ", " + FishData.fishNames[6] + ", " + FishData.fishNames[11] };
				
	/**
	 * Twelve rows of fifteen bytes, with the column index matching fishNames. Double Ender's row
	 * gives 100 for Humphead Wrasse (column 5) and 0 for Common Clownfish (column 3). Every row
	 * must keep exactly fifteen entries so that column indices stay aligned with the fish.
	 */
	public static final byte lureStats[][] = new byte[][] { { 80, 80, 50, 100, 20, 30, 30, 90, 80, 20, 70, 20, 80, 80, 30 },   // row = lure   column = fish being attracted
																											      // Crawdaddy
															{ 20, 60, 20, 10, 50, 70, 60, 70, 60, 30, 40, 70, 20, 20, 60 }, // B 29
															{ 80, 80, 30, 15, 80, 80, 80, 80, 50, 50, 60, 80, 20, 20, 70 }, // Barramundi Mauler
															{ 20, 60, 80, 5,  50, 60, 70, 70, 30, 30, 40, 20, 20, 20, 60 }, // Monster Popper
															{ 80, 60, 60, 20, 30, 30, 10, 80, 50, 20, 30, 20, 70, 70, 30 }, // Chug-A-Lug
															{ 90, 60, 20, 20, 70, 30, 20, 90, 50, 80, 80, 30, 20, 20, 80 }, // Lightning Minnow
															{ 60, 70, 50, 15, 70, 30, 50, 70, 60, 70, 70, 60, 20, 20, 90 }, // Deep Z
															{ 60, 70, 50, 15, 80, 30, 50, 80, 60, 80, 70, 60, 20, 20, 90 }, // Willy's Worm
															{ 5, 5, 40, 0, 20, 100, 60, 70, 10, 30, 30, 80, 10, 10, 30 },   // Double Ender
															{ 40, 40, 60,70, 30, 50, 30, 70, 80, 20, 80, 20, 70, 70,50 },   // TURBO
															{ 70, 40, 60,30, 30, 30, 20, 80, 40, 20, 30, 20, 80, 80, 30 },   // River Minnow
															{ 60, 80, 30, 30, 70,90, 90, 40, 50, 30, 30, 90, 10, 10, 40 }    // Prism Shad
		};

	// Lures suited to each fish, indexed like fishNames
	public static final String lureSuitability[] = new String[] { //=========================== Brown Trout
																   FishData.lureNames[0] + ", " + FishData.lureNames[5] + ", " + FishData.lureNames[2] + ", " + FishData.lureNames[4],
																   //=========================== Dog Snapper
																   FishData.lureNames[0] + ", " + FishData.lureNames[2],
																   //=================================== Kutum
																   FishData.lureNames[3] + ", " + FishData.lureNames[4],
																   //=================================== Common Clownfish
																   FishData.lureNames[0],
																   //=================================== Humpback Grouper
																   FishData.lureNames[2] + ", " + FishData.lureNames[6] + ", " + FishData.lureNames[7],
																   //==================================== Humphead Wrasse
																   FishData.lureNames[2] + ", " + FishData.lureNames[8],
																   //==================================== American Eel
																   FishData.lureNames[2] + ", " + FishData.lureNames[3],
																   //==================================== Largemouth Bass
																   FishData.lureNames[0] + ", " + FishData.lureNames[5],
																   //==================================== Rockling
																   FishData.lureNames[0],
																   //==================================== Deepwater Burrfish
																   FishData.lureNames[5] + ", " + FishData.lureNames[7],
																   //===================================== White Crappie
																   FishData.lureNames[6] + ", " + FishData.lureNames[9],
																   //===================================== Whitelip Reef Shark
																   FishData.lureNames[2] + ", " + FishData.lureNames[8] + ", " + FishData.lureNames[11],
																   //=================================== Common Cuttlefish
																   FishData.lureNames[0] + ", " + FishData.lureNames[4] + ", " + FishData.lureNames[9] + ", " + FishData.lureNames[10],
																   //=================================== Common Octopus
																   FishData.lureNames[0] + ", " + FishData.lureNames[4] + ", " + FishData.lureNames[9] + ", " +FishData.lureNames[10],
																   //================================= Atlantic Sailfish
																   FishData.lureNames[6] + ", " + FishData.lureNames[7] };


	// GAME DATA ======================
	
	//difficulty

	public static final String difficultyLevels[] = new String[] {"EASY", "NORMAL", "HARD", "SPECIAL" };
	
	// FISHING ZONES
	public static final String zoneDescriptions[] = new String[] {"A calm area where fishes swim inshore. A dream place for beginners and for training purposes.", 
																   "A deepwater zone where more species of fish can be found.",
																   "A realm for rare fish but they are the most difficult to get baited as well.",
																   "A paradise where all species of fish can be found."
																   };
	
	/**
	 * Each value stays within byte range. Brown Trout and Common Cuttlefish hold 100 in every
	 * column, while Atlantic Sailfish is nonzero only under SPECIAL, and Largemouth Bass and
	 * Common Octopus only from HARD on. The four columns also match the four entries of
	 * zoneDescriptions in order.
	 */
	public static final byte zoneWeights[][] = new byte[][] { // rows follow fishNames, columns follow difficultyLevels
									
															  {    100,     				100,                                  100,  						100},
															  {    30,                      30,                                   30,                       30},
															  {    0,                     100,                                   100,                      100},
															  {    100,                   100,                                   100,                      100},
															  {    5,                      5,                                     5,                       5  },
															  {    0,                      0,                                     30,                      30},
															  {    0,                      30,                                   30,                      30 },
															  {    0,                      0,                                    100,                     100},
															  {    0,                      0,                                     5,                      5  },	  
															  {    0,                      30,                                   30,                      30 },		  														  
															  {    5,                      0,                                    5,                       5 },
															  {    0,                      30,                                   30,                      30,},
															  {    100,                    100,                                  100,                      100},
															  {    0,                      0,                                    100,                      100},
															  {    0,                      0,                                     0,                      30}
	
	};
	
}
