/*
 * Registers serializers for the mod's special crafting recipes. Each one is a
 * SimpleCraftingRecipeSerializer whose factory turns only a crafting book category into a recipe.
 * These recipes therefore carry no further data, and their matching rules live in the recipe
 * classes.
 */
package com.evmelia.registry;

import com.evmelia.crafting.CustomPartRecipe;
import com.evmelia.crafting.LighterRefillRecipe;
import com.evmelia.crafting.MixCardCopyRecipe;
import com.evmelia.crafting.ShishaRecipe;
import com.evmelia.item.CustomPartItem;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModRecipes {

    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
        DeferredRegister.create(Registries.RECIPE_SERIALIZER, "evmelia");

    public static final DeferredHolder<RecipeSerializer<?>, SimpleCraftingRecipeSerializer<LighterRefillRecipe>> LIGHTER_REFILL =
        SERIALIZERS.register("lighter_refill",
            () -> new SimpleCraftingRecipeSerializer<>(LighterRefillRecipe::new));

    public static final DeferredHolder<RecipeSerializer<?>, SimpleCraftingRecipeSerializer<MixCardCopyRecipe>> MIX_CARD_COPY =
        SERIALIZERS.register("mix_card_copy",
            () -> new SimpleCraftingRecipeSerializer<>(MixCardCopyRecipe::new));

    public static final DeferredHolder<RecipeSerializer<?>, SimpleCraftingRecipeSerializer<ShishaRecipe>> SHISHA =
        SERIALIZERS.register("shisha",
            () -> new SimpleCraftingRecipeSerializer<>(ShishaRecipe::new));

    /**
     * The three CustomPartRecipe serializers differ only in the Kind fixed inside each lambda.
     * Which part a recipe crafts is chosen by the serializer its recipe data names, such as
     * drip_tip, not by fields in that data.
     */
    public static final DeferredHolder<RecipeSerializer<?>, SimpleCraftingRecipeSerializer<CustomPartRecipe>> DRIP_TIP =
        SERIALIZERS.register("drip_tip",
            () -> new SimpleCraftingRecipeSerializer<>(
                category -> new CustomPartRecipe(category, CustomPartItem.Kind.DRIP_TIP)));

    public static final DeferredHolder<RecipeSerializer<?>, SimpleCraftingRecipeSerializer<CustomPartRecipe>> STICKER =
        SERIALIZERS.register("sticker",
            () -> new SimpleCraftingRecipeSerializer<>(
                category -> new CustomPartRecipe(category, CustomPartItem.Kind.STICKER)));

    public static final DeferredHolder<RecipeSerializer<?>, SimpleCraftingRecipeSerializer<CustomPartRecipe>> RESIN_PANEL =
        SERIALIZERS.register("resin_panel",
            () -> new SimpleCraftingRecipeSerializer<>(
                category -> new CustomPartRecipe(category, CustomPartItem.Kind.RESIN_PANEL)));

    private ModRecipes() {}
}
