/*
 * Declares three Forge config specs (client, common and server), each built once in the static
 * initializer from a holder class whose constructor registers its values inside one named section.
 * Forge's builder returns each holder together with its finished spec. The package-private spec
 * fields are the objects handed to Forge for the matching config file. Other code reads settings
 * through the public CLIENT, COMMON and SERVER holders. The three builders are separate, so each
 * spec contains only its own section.
 */
package mc.Mitchellbrine.diseasecraft;

import net.minecraftforge.common.ForgeConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

public class DCConfigs {

    static final ForgeConfigSpec clientSpec;
    public static final Client CLIENT;
    static final ForgeConfigSpec commonSpec;
    public static final Common COMMON;
    static final ForgeConfigSpec serverSpec;
    public static final Server SERVER;

    static {
        // configure runs the Client constructor on a fresh builder and then builds the spec from
        // what it defined; the left side of the pair is the populated holder and the right side is
        // the spec.
        final Pair<Client, ForgeConfigSpec> clientSpecPair = new ForgeConfigSpec.Builder().configure(Client::new);
        clientSpec = clientSpecPair.getRight();
        CLIENT = clientSpecPair.getLeft();

        final Pair<Common, ForgeConfigSpec> commonSpecPair = new ForgeConfigSpec.Builder().configure(Common::new);
        commonSpec = commonSpecPair.getRight();
        COMMON = commonSpecPair.getLeft();

        final Pair<Server, ForgeConfigSpec> serverSpecPair = new ForgeConfigSpec.Builder().configure(Server::new);
        serverSpec = serverSpecPair.getRight();
        SERVER = serverSpecPair.getLeft();
    }
    
    public static class Client {
		public final ForgeConfigSpec.BooleanValue showDiseases;
		Client(ForgeConfigSpec.Builder builder) {
			// push("client") opens a section, so the key below is stored as client.showDiseases;
			// the pop() at the end of the constructor must match it, or the section would stay
			// open for anything defined later on this builder.
			builder.comment("DISEASECRAFT CONFIG (CLIENT)",
							"",
							"Effect rendering will be altered here.",
							"",
							"Gameplay options can be found in the common config.")
					.push("client");

			showDiseases = builder.comment("Should diseases be showed below any mob effects?",
						"",
						"TRUE = Displays diseases in inventory",
						"FALSE = Does not display diseases",
						"",
						"Will become false by default after full release.")
					.translation("diseasecraft.configgui.showdiseases")
					.define("showDiseases", true);

			builder.pop();
		}
	}

	public static class Common {
		public final ForgeConfigSpec.BooleanValue tickAllEffects;
		public final ForgeConfigSpec.IntValue universalIncubation;
		public final ForgeConfigSpec.BooleanValue nerfHardcore;
		public final ForgeConfigSpec.EnumValue<DuplicateStrategy> duplicationStrategy;
		Common(ForgeConfigSpec.Builder builder) {

			builder.comment("DISEASECRAFT CONFIG (COMMON)",
							"",
							"These will affect gameplay and will affect all gameplay.")
					.push("common");

			tickAllEffects = builder.comment("Should all effects be ticked?",
						"",
						"This is an alternate to \"universalBloodCellCount\"",
						"Set to true for every effect to be ticked, regardless of blood cell count.")
					.define("tickAllEffects", false);

			// The default is -1, and the bounds run from -1 to Integer.MAX_VALUE, so any value
			// below -1 falls outside the spec's range; going by the comment text, -1 turns the
			// override off and any value of 0 or more replaces every incubation level.
			universalIncubation = builder.comment("How long should each disease tick for before notifying the player?",
										"",
										"If set to 0 or higher, this will universally set all incubation levels to that value.",
										"-1 will disable the debug test.")
					.defineInRange("universalIncubation", -1, -1, Integer.MAX_VALUE);

			nerfHardcore = builder.comment("Should sudden death be activated in hardcore mode?",
					"",
					"With how quickly it can happen and is untreatable as of right now, it is currently disabled to prevent people from losing their worlds in Hardcore.",
					"Disable by setting to false")
					.define("nerfHardcore", true);

			// The file key is "duplicateStrategy" while the field is named duplicationStrategy.
			// The enum is stored by constant name and defaults to IGNORE.
			duplicationStrategy = builder.comment("How should the mod handle duplicate disease events?",
						"",
						"If set to OVERRIDE, the duplicate will be used instead of the original.",
						"If set to MERGE, the triggered events will be added onto the original event.",
						"If set to IGNORE, the original will be used and the dupliate will be ignored.")
					.defineEnum("duplicateStrategy", DuplicateStrategy.IGNORE);

			builder.pop();
		}

		/**
		 * The constant names OVERRIDE, MERGE and IGNORE are what appear in the config file, so
		 * renaming one changes which stored values are accepted.
		 */
		public enum DuplicateStrategy {
			OVERRIDE, MERGE, IGNORE
		}
	}

	public static class Server {
		public final ForgeConfigSpec.IntValue universalBloodCellCount;
		Server(ForgeConfigSpec.Builder builder) {

			builder.comment("DISEASECRAFT CONFIG (SERVER)",
							"",
							"These will typically gameplay when the server implies a setting.")
					.push("server");

			// The range is -1 to 100 with a default of -1; going by the comment text, -1 disables
			// the universal blood cell count.
			universalBloodCellCount = builder.comment("Upon the creation of every immune system,",
						"everyone's blood cell count will be the value set here.",
						"","Default value is -1, which will disable the universal setting.")
					.defineInRange("universalBloodCellCount", -1, -1, 100);

			builder.pop();
		}
	}
}
