/*
 * Robolectric tests check premium-screen rules one at a time: payment input checks, rate
 * formatting, flattening the roadmap, the dialogs pager, and the landing mappers. The payment
 * checks share one inputs repository and one errors repository. Each check reads its field from
 * the inputs repository, writes its error to the errors repository, and returns the value or null.
 * The rate test gets the app's formatter and its English resources from the Robolectric
 * application. The pager test drives a view model through its actions and reads its state.
 */
package cyvatix.context.premium.feature

import context.premium.shared.inputs.domain.entity.ValidationError
import context.premium.shared.roadmap.RoadmapView.Companion.mapToItems
import context.premium.shared.roadmap.item.PointItem
import context.premium.shared.roadmap.item.RoadmapItem
import context.premium.shared.roadmap.item.ValueItem
import context.premium.shared.roadmap.model.RoadmapModel
import com.quaberen.travel.sdk.TravelApp
import cyvatix.context.premium.feature.landing.v3.dialogs.ui.PremiumLandingDialogsRouter
import cyvatix.context.premium.feature.landing.v3.dialogs.ui.PremiumLandingDialogsViewAction
import cyvatix.context.premium.feature.landing.v3.dialogs.ui.PremiumLandingDialogsViewModel
import cyvatix.context.premium.feature.landing.v3.dialogs.ui.model.DialogMessage
import cyvatix.context.premium.feature.landing.v3.dialogs.ui.model.DialogModel
import cyvatix.context.premium.feature.landing.v3.ui.mapper.DialogPreviewMapper
import cyvatix.context.premium.feature.landing.v3.ui.mapper.HeaderTextsModelMapper
import cyvatix.context.premium.feature.landing.v3.ui.model.HeaderTextsModel
import cyvatix.context.premium.feature.landing.v3.ui.model.TravelConsultantSectionModel.DialogPreview.ResponseAnimation
import cyvatix.context.premium.feature.payment.data.InputsRepositoryImpl
import cyvatix.context.premium.feature.payment.data.ValidationErrorsRepositoryImpl
import cyvatix.context.premium.feature.payment.domain.entity.CardHolderValidationError
import cyvatix.context.premium.feature.payment.domain.usecase.inputs.cardexpirationdate.CheckCardExpirationDateInputUseCase
import cyvatix.context.premium.feature.payment.domain.usecase.inputs.cardholder.CheckCardHolderInputUseCase
import cyvatix.context.premium.feature.payment.domain.usecase.inputs.securitycode.CheckSecurityCodeInputUseCase
import cyvatix.context.premium.shared.rateutils.FormattedRateText
import cyvatix.context.premium.shared.rateutils.getRateInstance
import cyvatix.context.premium.shared.subscription.domain.entity.Dialog
import cyvatix.context.premium.shared.subscription.domain.entity.DialogsPreview
import cyvatix.context.premium.shared.subscription.domain.entity.EasterEgg
import cyvatix.context.premium.shared.subscription.domain.entity.HeaderTexts
import cyvatix.context.premium.shared.subscription.domain.entity.Label
import cyvatix.context.premium.shared.subscription.domain.entity.LabelType
import cyvatix.context.premium.shared.subscription.domain.entity.Message
import cyvatix.context.premium.shared.subscription.domain.entity.Rate
import cyvatix.library.android.resource.TextModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PremiumRulesTest {

    @Test
    fun `payment checks, a security code, the holder's name and the expiry`() {
        // Every payment check reads from this one inputs repository.
        val inputs = InputsRepositoryImpl()
        // Every payment check records its error in this one errors repository. The test reads
        // errors.errors.value after each check.
        val errors = ValidationErrorsRepositoryImpl()
        val securityCode = CheckSecurityCodeInputUseCase(inputs, errors)
        // The codes are checked in order, each written into the shared inputs before the check
        // runs. Each result pairs the returned value with the error just recorded.
        val results = listOf("123", "12", "  ").map { code ->
            inputs.cardSecurityCode = code
            securityCode() to errors.errors.value.securityCode
        }
        // A valid code is returned and clears the error. A code that is too short gives INVALID. A
        // blank code gives EMPTY, not INVALID.
        assertEquals(listOf("123" to null, null to ValidationError.INVALID, null to ValidationError.EMPTY), results)

        // The name has two spaces between its parts.
        inputs.cardHolderName = "IVAN  PETROV"
        // The check returns null for this name and records INVALID_LENGTH.
        assertNull(CheckCardHolderInputUseCase(inputs, errors)())
        assertEquals(CardHolderValidationError.INVALID_LENGTH, errors.errors.value.cardHolder)

        // Neither part of "13/2x" makes a valid expiry, so the check returns null and records
        // INVALID.
        inputs.cardExpirationDate = "13/2x"
        assertNull(CheckCardExpirationDateInputUseCase(inputs, errors) { it }())
        assertEquals(ValidationError.INVALID, errors.errors.value.cardExpirationDate)
    }

    @Test
    fun `rates, a percentage, an open range and its prefix`() {
        val context = RuntimeEnvironment.getApplication()
        // The formatter comes from the app's numerical formatter factory and uses the application
        // context.
        val formatter = (context as TravelApp).numericalFormatterFactory.getRateInstance(context)
        // A single percentage becomes the value with a "%" sign.
        assertEquals(FormattedRateText.Percent("5%"), formatter.format(Rate.Percent(5.0)))
        // A range with no lower bound becomes an open-bottom range that holds only its upper
        // value.
        val upTo = formatter.format(Rate.PercentRange(null, 10.0))
        assertEquals(FormattedRateText.PercentOpenBottomRange("10%"), upTo)
        // The "up to" prefix appears only when it is asked for. Without it, the bare value is
        // given.
        assertEquals("up to 10%", upTo.getFormattedValueWithPrefix(context.resources, addOpenBottomRangePrefix = true))
        assertEquals("10%", upTo.getFormattedValueWithPrefix(context.resources))
    }

    @Test
    fun `the roadmap flattens its groups into points and values tagged by group`() {
        // Every value in this test has the BASE state and a raw text.
        fun value(text: String) = RoadmapModel.Value(RoadmapModel.ValueState.BASE, TextModel.Raw(text))
        fun point(title: String, vararg values: RoadmapModel.Value) =
            RoadmapModel(RoadmapModel.Sign.Dot, TextModel.Raw(title), TextModel.Raw(""), values.toList())
        // There are two groups: group 0 is point A with values v1 and v2, and group 1 is point B
        // with no values.
        val items = listOf(listOf(point("A", value("v1"), value("v2"))), listOf(point("B"))).mapToItems()
        // Each point comes before its values. Every item's groupIndex is its group's position in
        // the outer list, so A and its values get 0 and B gets 1.
        assertEquals(
            listOf(PointItem::class to 0, ValueItem::class to 0, ValueItem::class to 0, PointItem::class to 1),
            items.map { it::class to (it as RoadmapItem).groupIndex },
        )
    }

    @Test
    fun `the dialogs pager starts at the asked dialog or the first, wraps around, and closes a sender's run`() {
        fun message(sender: Message.Sender) = Message("a", sender, Message.Type.TEXT, "m", null)
        // The three dialogs have ids a, b and c. Each has two SUPPORT messages and then one USER
        // message.
        val dialogs = listOf("a", "b", "c").map { id ->
            Dialog(id, id, emptyList(), listOf(message(Message.Sender.SUPPORT), message(Message.Sender.SUPPORT), message(Message.Sender.USER)))
        }
        // The router's back does nothing, which is enough for these actions.
        val router = object : PremiumLandingDialogsRouter { override fun back() = Unit }
        // The id "unknown" matches no dialog, so the pager starts on the first one.
        val pager = PremiumLandingDialogsViewModel("unknown", dialogs, easterEgg = null, router)
        assertEquals(0, pager.state.value.currentPage)
        // Left from page 0 wraps to the last of the three pages, index 2.
        pager.handleAction(PremiumLandingDialogsViewAction.LeftClicked)
        assertEquals(2, pager.state.value.currentPage)
        // Right from the last page wraps back to 0.
        pager.handleAction(PremiumLandingDialogsViewAction.RightClicked)
        assertEquals(0, pager.state.value.currentPage)
        // Page 0 is a DialogModel, whose messages are mapped from dialog a.
        val messages = (pager.state.value.pages.first() as DialogModel).messages
        // Of the two support messages, only the second is closing, because it ends the run just
        // before the user's message.
        assertEquals(listOf(false, true), messages.filterIsInstance<DialogMessage.SupportMessage>().map { it.closingMessage })
        // An easter egg adds a fourth page after the three dialogs.
        assertEquals(4, PremiumLandingDialogsViewModel("b", dialogs, EasterEgg("t", "s", "u"), router).state.value.pages.size)
    }

    @Test
    fun `landing texts, blank header texts give no header, and only a typing label animates`() {
        // A header text that is only blank gives no header model.
        assertNull(HeaderTextsModelMapper.HeaderTextsModel(HeaderTexts(" ", null)))
        // "A" becomes a raw text model, and the null second text stays null.
        assertEquals(HeaderTextsModel(TextModel.Raw("A"), null), HeaderTextsModelMapper.HeaderTextsModel(HeaderTexts("A", null)))
        fun animation(type: LabelType?) =
            DialogPreviewMapper.DialogPreview(DialogsPreview("d", emptyList(), "m", Label("a", "t", type))).responseAnimation
        // Only TYPING gives an animation. STATIC and a missing label type both give null.
        assertEquals(listOf(ResponseAnimation.TYPING, null, null), listOf(LabelType.TYPING, LabelType.STATIC, null).map(::animation))
    }
}
