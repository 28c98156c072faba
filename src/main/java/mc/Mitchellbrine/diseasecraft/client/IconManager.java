package mc.Mitchellbrine.diseasecraft.client;

import mc.Mitchellbrine.diseasecraft.DiseaseCraft;

import net.minecraft.resources.ResourceLocation;

/**
 * Disease icons: an icon exists when the mod's resources hold assets/<namespace>/<path>.
 */
public class IconManager {

    public static final ResourceLocation DEFAULT_TEXTURE = new ResourceLocation(DiseaseCraft.MODID, "textures/disease/default.png");

    public boolean iconExists(ResourceLocation icon) {
        return DiseaseCraft.class.getResource("/assets/" + icon.m_135827_() + "/" + icon.m_135815_()) != null;
    }
}
