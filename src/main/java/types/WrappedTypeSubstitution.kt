package types

import annotations.Annotations

import capturing.CapturedProjections

import descriptors.TypeParameterDescriptor

import typesystem.KotlinType
import typesystem.TypeProjection
import typesystem.TypeSubstitution
import typesystem.Variance

class WrappedTypeSubstitution(
	private val delegate: TypeSubstitution,
	override val isNullable: Boolean
) : TypeSubstitution() {

	/**
	 * Only lookups change. A found projection may be captured against the key's type parameter. A
	 * key that is not a type parameter passes null.
	 */
	override fun get(key: KotlinType): TypeProjection? = delegate.get(key)?.let {
		CapturedProjections.captureIfNeeded(it, key.getConstructor().getDeclarationDescriptor() as? TypeParameterDescriptor)
	}

	/**
	 * These members forward to the delegate unchanged.
	 */
	override val isSubstituted: Boolean
		get() = delegate.isSubstituted

	override val isSubstitutionAllowed: Boolean
		get() = delegate.isSubstitutionAllowed

	override fun filterAnnotations(annotations: Annotations): Annotations = delegate.filterAnnotations(annotations)

	override fun approximateTopLevel(topLevelType: KotlinType, position: Variance): KotlinType =
		delegate.approximateTopLevel(topLevelType, position)

}
