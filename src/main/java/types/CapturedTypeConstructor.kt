package types

import builtins.BuiltIns

import cache.SupertypeCache

import descriptors.ClassifierDescriptor
import descriptors.TypeParameterDescriptor

import typesystem.KotlinType
import typesystem.TypeProjection
import typesystem.Variance

class CapturedTypeConstructor(
	override val projection: TypeProjection
) : TypeConstructor {

	var supertypeCache: SupertypeCache? = null

	override fun getDeclarationDescriptor(): ClassifierDescriptor? = null

	override fun getParameters(): List<TypeParameterDescriptor> = emptyList()

	/**
	 * For an out projection the supertype is the projected type itself. Every other projection
	 * kind falls back to nullable Any.
	 */
	override fun getSupertypes(): Collection<KotlinType> =
		listOf((if (projection.getProjectionKind() === Variance.OUT_VARIANCE) {
			projection.getType()
		} else {
			getBuiltIns().getNullableAnyType()
		})!!)

	override fun isDenotable(): Boolean = false

	/**
	 * Built-ins come from the projected type's own constructor.
	 */
	override fun getBuiltIns(): BuiltIns = projection.getType().getConstructor().getBuiltIns()

	override fun toString(): String {
		return "CapturedTypeConstructor(" + projection + ')'
	}

	init {
		// the projection kind is read here, the result is not used
		var skip = projection.getProjectionKind() !== Variance.INVARIANT
	}

}
