/*
 * Entry point that the mod loader builds. Its constructor registers the client, common and server
 * config specs from DCConfigs and then the network messages. The logger and icon manager are
 * static, so they exist before any instance does.
 */
package mc.Mitchellbrine.diseasecraft;

import mc.Mitchellbrine.diseasecraft.client.IconManager;
import mc.Mitchellbrine.diseasecraft.network.DCNetworking;

import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(DiseaseCraft.MODID)
public class DiseaseCraft {

    public static final String MODID = "diseasecraft";
    public static final Logger LOGGER = LogManager.getLogger();
    public static final IconManager ICON_MANAGER = new IconManager();

    public DiseaseCraft() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, DCConfigs.clientSpec);
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, DCConfigs.commonSpec);
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, DCConfigs.serverSpec);
        DCNetworking.registerMessages();
    }
}
