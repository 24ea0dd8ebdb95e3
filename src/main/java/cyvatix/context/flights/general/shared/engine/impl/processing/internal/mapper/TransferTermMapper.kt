/*
 * Turns one optional transfer-term DTO into a TransferTerm. A null DTO or null tag list yields a
 * term with no tags, and tags that TransferTagMapper returns null for are skipped.
 */
package cyvatix.context.flights.general.shared.engine.impl.processing.internal.mapper

import cyvatix.context.flights.general.shared.engine.impl.service.model.result.response.TransferTermDto
import cyvatix.context.flights.general.shared.engine.model.TransferTerm
import cyvatix.context.flights.general.shared.engine.model.tags.mapper.TransferTagMapper

internal object TransferTermMapper {
  fun map(transferTermsDto: TransferTermDto?): TransferTerm = TransferTerm(
    tags = (transferTermsDto?.tags ?: emptyList()).mapNotNull(TransferTagMapper::map)
  )
}
