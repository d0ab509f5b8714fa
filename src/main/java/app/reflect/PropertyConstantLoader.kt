package app.reflect

import functions.TwoArgFunction
import kotlin.jvm.internal.k_2

class PropertyConstantLoader(arity: Int, val variant: Int) : k_2(arity), TwoArgFunction<ConstantsContainer, MemberKey, Any?> {
    /**
     * Variant 0 reads from constants; any other variant reads from delegates.
     */
    override fun invoke(instance: ConstantsContainer, property: MemberKey): Any? = when (variant) {
        0 -> instance.constants.get(property)
        else -> instance.delegates.get(property)
    }

    companion object {
        @JvmField
        val CONSTANT_GETTER = PropertyConstantLoader(2, 0)

        @JvmField
        val DELEGATE_GETTER = PropertyConstantLoader(2, 1)
    }
}
